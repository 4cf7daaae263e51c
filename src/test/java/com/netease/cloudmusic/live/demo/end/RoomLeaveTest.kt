/*
 * Runs a viewer room against the stub room server. The viewer enters, and the server's viewer set
 * must then hold that viewer alone. After `exitRoom`, exactly one leave request must reach the
 * server and the set must be empty.
 */
package com.netease.cloudmusic.live.demo.end

import android.app.Application
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import org.junit.Assert.assertEquals
import com.netease.cloudmusic.live.demo.room.RoomServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Leaving a room: the end view model reports the leave when the entry state ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomLeaveTest {
    @get:Rule
    val network = RoomServerRule()
    private val server get() = network.server

    @Test
    fun leavingTheRoomIsReportedAndEndsTheViewersPresence() {
        val room = ViewerRoom.create()
        // Nothing keeps a reference to the binder, so only its constructor's work on the activity
        // matters here; `findViewModel` answers null for every class.
        object : RoomViewModelBinder(room.activity, room.activity) {
            override fun <T> findViewModel(clazz: Class<T>): T? = null
        }
        room.enter()
        // Blocks until the entry message has reached the server once, so the viewer set is read
        // only after the entry.
        waitFor { server.hits("mimo/room/entermsg/send") == 1 }
        assertEquals(setOf(room.viewerId.toLong()), server.store().room(room.liveId).viewers())

        room.detail.exitRoom()
        waitFor { server.hits("mimo/live/room/leave") == 1 }
        assertEquals(emptySet<Long>(), server.store().room(room.liveId).viewers())
    }
}
