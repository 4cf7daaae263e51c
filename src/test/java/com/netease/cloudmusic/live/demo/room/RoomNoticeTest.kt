package com.netease.cloudmusic.live.demo.room

import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.live.ademo.more.ViewerMoreDialog
import com.netease.cloudmusic.live.demo.bottom.panel.adapter.BottomPanelItem
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel
import com.netease.lookabroad.R
import com.netease.cloudmusic.live.ademo.end.AnchorEndActivity
import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import org.robolectric.Robolectric
import com.netease.lookabroad.appcommon.router.KRouter
import org.junit.Assert.assertTrue
import android.widget.TextView
import com.netease.lookabroad.ScreenCheck
import org.robolectric.shadows.ShadowDialog
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.detail.RoomApi
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.end.ui.ViewerEndActivity
import com.netease.cloudmusic.live.demo.rtc.RtcApi
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.stubserver.StubServer
import com.netease.play.player.listen.viewer.ListenPlayerTest
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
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

    @get:Rule
    val host = LiveRoomRule()

    /** The viewer opens the anchor's room from its route, on Wi-Fi, and waits for the entry. */
    private fun enterAsViewer(): Pair<ViewerRoom, LiveActivity> {
        val room = ViewerRoom.create()
        // the room's pull stream, as the system player's shadow plays it (the pull url names this server)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://${server.host()}/live/${room.liveId}.flv"),
            ShadowMediaPlayer.MediaInfo(60_000, 0))
        val activity = host.enter(room, "test")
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
        // the room on the mic in a 720x1280 window: the bar's mute button has its word, the seats their places
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val window = activity.window.decorView
        ScreenCheck.layout(window)
        ScreenCheck.png(window, "viewer-room-on-mic")
        assertEquals(emptyList<String>(), ScreenCheck.problems(window))
        KRouter.routeInternal(activity, "mimolive://nml/bottom/action/more")
        shadowOf(Looper.getMainLooper()).idle()
        val panel = activity.supportFragmentManager.fragments.filterIsInstance<ViewerMoreDialog>().single()
        val adapter = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        assertTrue(BottomPanelItem.GIFT in (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        assertEquals(0, server.hits("mimo/interactive/voice/user/leave"))

        // the leave-mic entry says what it does, the panel lays out in a 720x1280 window, its tap asks first
        val decor = panel.dialog!!.window!!.decorView
        ScreenCheck.layout(decor)
        ScreenCheck.png(decor, "viewer-more-on-mic")
        assertEquals(emptyList<String>(), ScreenCheck.problems(decor))
        val list = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val leave = list.findViewHolderForAdapterPosition((0 until adapter.itemCount).first { adapter.getItemViewType(it) == BottomPanelItem.GIFT })!!.itemView
        assertEquals("Leave mic", leave.findViewById<TextView>(R.id.title).text.toString())
        leave.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.isShowing)
        assertTrue(ScreenCheck.shown(ask.window!!.decorView).any { it is TextView && it.text.toString() == activity.getString(R.string.startlive_leave_mic_title) })
    }

    /**
     * The anchor's End opens the anchor's end page with the room's end request (EndPageController);
     * its summary request ends the live, and the viewer in the room gets the room-end notice (203):
     * the viewer's end page opens.
     */
    @Test
    fun theAnchorsEndPageEndsTheRoomForTheViewer() {
        val (room, activity) = enterAsViewer()
        ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java).let { runBlocking { it.loginCellphone(1, "{}", "urs-anchor") } }
        val end = Intent(activity, AnchorEndActivity::class.java).putExtra("extra_end_request", EndRequest(room.liveId))
        Robolectric.buildActivity(AnchorEndActivity::class.java, end).setup()
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(server.hits().toString(), ViewerEndActivity::class.java.name, next?.component?.className)
        assertEquals(0, server.hits("mimo/live/room/leave"))
        val page = Robolectric.buildActivity(ViewerEndActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        com.netease.lookabroad.ScreenCheck.png(com.netease.lookabroad.ScreenCheck.layout(page.window.decorView), "viewer-end")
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
