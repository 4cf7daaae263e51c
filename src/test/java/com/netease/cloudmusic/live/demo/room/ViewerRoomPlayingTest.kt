package com.netease.cloudmusic.live.demo.room

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.player.PlayerViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.lookabroad.stubserver.StubServer
import com.netease.play.player.listen.viewer.ListenPlayerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * A viewer's room, opened by the feed card's route, plays the room's stream on the host's player;
 * once it plays the room sends the enter report, and its header lists who is online.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a sandbox of its own (a package list that instruments nothing named too): the IM core's process-wide
// state (chat-room entry) must start empty, not as another room test left it
@Config(shadows = [ListenPlayerTest.EngineLogSwitch::class], instrumentedPackages = [
    "com.netease.cloudmusic.media.player.MediaPlayerProxy", "com.netease.cloudmusic.live.demo.room.ViewerRoomPlayingTest.OwnSandbox"])
class ViewerRoomPlayingTest {

    @get:Rule
    val host = LiveRoomRule()

    @Test
    fun aPlayingRoomReportsTheEnterAndListsWhoIsOnline() {
        val activity = openRoom()
        val server = StubServer.current()
        val player = ViewModelProvider(activity)[PlayerViewModel::class.java]
        // the room plays once the host's player renders the stream's first frame
        waitUntil { player.playingState.value == true && server.hits("mimo/room/entermsg/send") == 1 }
        assertEquals(true, player.playingState.value)
        assertEquals(1, server.hits("mimo/room/entermsg/send"))
        // a viewer's beat is the room sync on the server's pace (the heartbeat is the anchor room's)
        assertTrue(server.hits("mimo/live/room/sync") >= 1)
        val online = activity.window.decorView.findViewById<RecyclerView>(IdRes2.idRoomHeader)
        waitUntil { (online.adapter?.itemCount ?: 0) > 0 }
        assertTrue(server.hits("mimo/room/online/list") >= 1)
        assertTrue(online.adapter!!.itemCount > 0)
    }

    /** Moves the host's clock on while waiting: the room hands the playing state on after a delay. */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The viewer signed in, the room opened by the `viewer?id=` route the feed cards route, on Wi-Fi. */
    private fun openRoom(): LiveActivity {
        val activity = host.enter(ViewerRoom.create())
        ViewerRoom.waitFor { RoomDetailViewModel.fromActivity(activity).roomDetail != null }
        return activity
    }
}
