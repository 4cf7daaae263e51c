package com.netease.cloudmusic.live.heartbeat

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.live.demo.room.RoomServerRule
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The anchor's room heartbeat: the room entry state reaches HeartBeatViewModel through the room's
 * ViewModelBinder, the first beat goes out at once and the next after the interval the server
 * answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnchorHeartBeatTest {
    @get:Rule
    val network = RoomServerRule(stop = true)
    private val server get() = network.server

    private fun beats() = server.hits("mimo/room/heartbeat")

    @Test
    fun enteredRoomBeatsAtTheServersPace() {
        val roomNo = ViewerRoom.anchorRoom().third
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // as RoomViewModelInitializer binds it: no view model of its own, the activity's are taken
        object : ViewModelBinder(activity, activity) {
            override fun <T> getViewModel(viewModelClass: Class<T>): T? = null
        }
        val detail = ViewModelProvider(activity).get(RoomDetailViewModel::class.java)
        detail.enterRoom(EnterRequest().apply { liveRoomNo = roomNo })

        val looper = shadowOf(Looper.getMainLooper())
        // the first beat is answered: its success schedules the next one
        waitFor { looper.nextScheduledTaskTime.toMillis() >= SystemClock.uptimeMillis() + 29_000 }
        assertEquals(1, beats())
        // the next beat waits the 30 s the server asked for
        looper.idleFor(Duration.ofSeconds(29))
        assertEquals(1, beats())
        looper.idleFor(Duration.ofSeconds(1))
        waitFor { beats() == 2 }
        assertEquals(2, beats())
    }
}
