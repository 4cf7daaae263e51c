package com.netease.cloudmusic.live.demo.room

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.live.demo.player.PlayerViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.router.RoomActivityHandler
import com.netease.cloudmusic.nim.NimService2
import com.netease.cloudmusic.video.service.VideoPlayService
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.stubserver.StubServer
import com.netease.play.player.listen.viewer.ListenPlayerTest
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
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

    @After
    fun signOut() {
        ServiceLocator2.getService(ISession::class.java).clear()
    }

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
        val app = ApplicationProvider.getApplicationContext<Application>()
        val player = Intent(app, VideoPlayService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(player, ComponentName(app, VideoPlayService::class.java),
            Robolectric.buildService(VideoPlayService::class.java, player).create().get().onBind(player))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NimService2::class.java),
            Robolectric.buildService(NimService2::class.java).create().get().onBind(Intent()))
        val room = ViewerRoom.create()
        Session2.updateProfile(Profile().apply { userId = room.viewerId })
        RoomActivityHandler().handle(UriRequest(room.activity, "mimolive://nml/viewer?id=${room.roomNo}&source=feed"), object : UriCallback {
            override fun onNext() {}
            override fun onComplete(resultCode: Int) {}
        })
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val activity = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(room.activity).nextStartedActivity).setup().get()
        ViewerRoom.waitFor { RoomDetailViewModel.fromActivity(activity).roomDetail != null }
        return activity
    }
}
