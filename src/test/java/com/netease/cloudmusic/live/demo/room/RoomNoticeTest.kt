package com.netease.cloudmusic.live.demo.room

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.live.ademo.more.ViewerMoreDialog
import com.netease.cloudmusic.live.demo.bottom.panel.adapter.BottomPanelItem
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel
import com.netease.lookabroad.R
import com.netease.lookabroad.appcommon.router.KRouter
import org.junit.Assert.assertTrue
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.detail.RoomApi
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.end.ui.ViewerEndActivity
import com.netease.cloudmusic.live.demo.router.RoomActivityHandler
import com.netease.cloudmusic.live.demo.rtc.RtcApi
import com.netease.cloudmusic.nim.NimService2
import com.netease.cloudmusic.video.service.VideoPlayService
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.stubserver.StubServer
import com.netease.play.player.listen.viewer.ListenPlayerTest
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource

/**
 * The server's room notices reach a viewer in the room through its chat room: the anchor's accept
 * of the viewer's mic request puts the viewer on the seats (token, RTC join, voice/user/join), and
 * the anchor ending the room shows the viewer's end page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a sandbox of its own (the RTC engine stand-in named too): the IM core's and the RTC engine's
// process-wide state (chat-room entry, channel) must start empty, not as another room test left it
@Config(shadows = [ListenPlayerTest.EngineLogSwitch::class],
    instrumentedPackages = ["com.netease.cloudmusic.media.player.MediaPlayerProxy", "com.netease.lava.nertc.sdk"])
class RoomNoticeTest {
    private val server get() = StubServer.current()

    @After
    fun signOut() {
        ServiceLocator2.getService(ISession::class.java).clear()
    }

    /** The viewer opens the anchor's room from its route, on Wi-Fi, and waits for the entry. */
    private fun enterAsViewer(): Pair<ViewerRoom, LiveActivity> {
        // Robolectric binds no service by itself: hand it the room player's and the IM's service binders
        val app = ApplicationProvider.getApplicationContext<Application>()
        val player = Intent(app, VideoPlayService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(player, ComponentName(app, VideoPlayService::class.java),
            Robolectric.buildService(VideoPlayService::class.java, player).create().get().onBind(player))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NimService2::class.java),
            Robolectric.buildService(NimService2::class.java).create().get().onBind(Intent()))
        val room = ViewerRoom.create()
        // the room's pull stream, as the system player's shadow plays it (the pull url names this server)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://${server.host()}/live/${room.liveId}.flv"),
            ShadowMediaPlayer.MediaInfo(60_000, 0))
        Session2.updateProfile(Profile().apply { userId = room.viewerId })
        RoomActivityHandler().handle(UriRequest(room.activity, "mimolive://nml/viewer?id=${room.roomNo}&source=test"),
            object : UriCallback {
                override fun onNext() {}
                override fun onComplete(resultCode: Int) {}
            })
        val intent = shadowOf(room.activity).nextStartedActivity
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val activity = Robolectric.buildActivity(LiveActivity::class.java, intent).setup().get()
        waitFor { RoomDetailViewModel.fromActivity(activity).pendingState.value?.isPreview == true }
        return room to activity
    }

    /** Signs the app's network in as this identity (the other side's calls), then runs block. */
    private fun <T> asUser(urs: String, block: suspend (RtcApi) -> T): T = runBlocking {
        ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java).loginCellphone(1, "{}", urs)
        block(ServiceFactory.instance.retrofit.create(RtcApi::class.java))
    }

    @Test
    fun acceptedViewerJoinsTheSeatsAndStays() {
        val (room, activity) = enterAsViewer()
        val queueId = asUser("urs-viewer") { it.applyUser(mapOf("anchorId" to room.anchorId)).data!!.queueId }
        // the anchor accepts; the viewer's own calls go out under the viewer's session again
        asUser("urs-anchor") { it.acceptAnchor(mapOf("queueId" to queueId, "userId" to room.viewerId)) }
        asUser("urs-viewer") { }

        // the RTC join is answered after the engine's own delays: the clock moves on while waiting
        val end = System.currentTimeMillis() + 30_000
        while (server.hits("mimo/interactive/voice/user/join") == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(server.hits().toString(), server.hits("mimo/interactive/voice/user/join") > 0)
        assertEquals(0, server.hits("mimo/interactive/voice/user/leave"))

        // on the seats (the server's seat notice refreshes them), the more panel has the leave-mic item
        waitFor { RtcViewModel.from(activity).role.value?.isMe == true }
        KRouter.routeInternal(activity, "mimolive://nml/bottom/action/more")
        shadowOf(Looper.getMainLooper()).idle()
        val panel = activity.supportFragmentManager.fragments.filterIsInstance<ViewerMoreDialog>().single()
        val adapter = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        assertTrue(BottomPanelItem.GIFT in (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        assertEquals(0, server.hits("mimo/interactive/voice/user/leave"))
    }

    @Test
    fun endedRoomShowsTheViewersEndPage() {
        val (room, activity) = enterAsViewer()
        runBlocking {
            ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java).loginCellphone(1, "{}", "urs-anchor")
            // the anchor's leave ends the room
            ServiceFactory.instance.retrofit.create(RoomApi::class.java).leaveRoom(mapOf("liveId" to room.liveId))
        }
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(ViewerEndActivity::class.java.name, next!!.component!!.className)
    }
}
