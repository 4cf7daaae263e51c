/*
 * Publishes a notice on the stub server, then checks that entering the room gives the header view
 * model that notice's title. The room detail's `pendingState` is passed into the header's
 * `roomDetailState` by hand, so the header receives the entry state once `enter()` runs.
 */
package com.netease.cloudmusic.live.demo.header.vm

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.live.demo.room.RoomServerRule
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The anchor's top notice, loaded when the room's entry state reaches the header. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TopNoticeHeaderTest {
    @get:Rule
    val network = RoomServerRule()

    @Test
    fun theRoomsEntryLoadsTheAnchorsNotice() {
        // The notice is published before the room is created, so the entry finds it already on the
        // server.
        network.server.store().publishContent("notice", JSONObject().put("id", 1).put("status", 2).put("title", "Tonight"))
        val room = ViewerRoom.create()
        val header = ViewModelProvider(room.activity)[TopNoticeHeaderViewModel::class.java]
        room.detail.pendingState.observe(room.activity) { header.roomDetailState.value = it }
        room.enter()
        waitFor { header.topNotice.value != null }
        assertEquals("Tonight", header.topNotice.value?.title)
    }
}
