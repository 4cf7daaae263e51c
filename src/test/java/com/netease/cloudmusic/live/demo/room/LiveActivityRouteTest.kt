package com.netease.cloudmusic.live.demo.room

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.gift.GiftIds
import com.netease.lookabroad.gift.panel.GiftPanelFragment
import com.netease.lookabroad.gift.panel.viewmodel.PanelViewModel
import org.junit.After
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.video.service.VideoPlayService
import com.netease.cloudmusic.nim.NimService2
import com.netease.cloudmusic.live.demo.router.RoomActivityHandler
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.container.LiveContainerFragment
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.netease.play.player.listen.viewer.ListenPlayerTest
import org.robolectric.shadows.ShadowNetworkInfo
import com.netease.lookabroad.stubserver.StubServer

/**
 * The viewer room: the `viewer` route's handler opens LiveActivity, whose container shows the room's LiveFragment.
 */
@RunWith(RobolectricTestRunner::class)
// the app's own start (TestBaeApplication: the API server stand-in, then BaeApplication), in the start
// tests' sandbox
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the main screen's big card plays the room too: the player's log switch without the native libraries
@Config(shadows = [ListenPlayerTest.EngineLogSwitch::class],
    instrumentedPackages = ["com.netease.cloudmusic.media.player.MediaPlayerProxy"])
class LiveActivityRouteTest {

    @After
    fun signOut() {
        ServiceLocator2.getService(ISession::class.java).clear()
    }

    @Test
    fun viewerRouteShowsTheRoomFragmentAndEntersTheRoom() {
        // Robolectric binds no service by itself: hand it the room player's and the IM's service binders
        val app = ApplicationProvider.getApplicationContext<Application>()
        val player = Intent(app, VideoPlayService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(player, ComponentName(app, VideoPlayService::class.java),
            Robolectric.buildService(VideoPlayService::class.java, player).create().get().onBind(player))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NimService2::class.java),
            Robolectric.buildService(NimService2::class.java).create().get().onBind(Intent()))
        val room = ViewerRoom.create()
        Session2.updateProfile(Profile().apply { userId = room.viewerId })
        // routes are opened from a screen of the app
        val from = room.activity
        // a malformed id list opens nothing
        assertEquals(400, route(from, "mimolive://nml/viewer?ids=${room.roomNo},,1"))
        assertEquals(null, shadowOf(from).nextStartedActivity)

        assertEquals(200, route(from, "mimolive://nml/viewer?id=${room.roomNo}&source=test"))
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(LiveActivity::class.java.name, intent.component!!.className)

        // on Wi-Fi (Robolectric's default network is mobile, where the room first asks once before using data)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val activity = Robolectric.buildActivity(LiveActivity::class.java, intent).setup().get()
        // the room switch runs once the init's coroutine is back on the main thread
        waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
        val container = activity.supportFragmentManager.fragments.filterIsInstance<LiveContainerFragment>().single()
        val live = container.childFragmentManager.findFragmentByTag(LiveFragment::class.java.canonicalName)
        assertTrue(live is LiveFragment && live.isResumed)
        assertFalse(activity.isFinishing)
        // the pager's first page-idle enters the room: its detail is asked of the server
        waitFor { StubServer.current().hits("mimo/room/get") > 0 }
        assertTrue(StubServer.current().hits("mimo/room/get") > 0)

        // in the room, the route nml/gift/backpack opens the gift panel on its backpack page, sending to the anchor
        waitFor { RoomDetailViewModel.fromActivity(activity).roomDetail != null }
        KRouter.routeInternal(activity, "mimolive://nml/gift/backpack")
        var panel: GiftPanelFragment? = null
        waitFor {
            panel = activity.supportFragmentManager.findFragmentByTag(GiftPanelFragment::class.java.name) as? GiftPanelFragment
            panel?.dialog != null
        }
        val pager = panel!!.dialog!!.window!!.decorView.findViewById<ViewPager2>(GiftIds.pager)
        assertEquals(1, pager.currentItem)
        assertEquals(room.anchorId, ViewModelProvider(panel!!)[PanelViewModel::class.java].profile.value!!.userId)
        assertEquals(false, panel!!.requireArguments().getBoolean("extra_is_anchor"))
    }

    private fun route(from: Context, uri: String): Int {
        var code = 0
        RoomActivityHandler().handle(UriRequest(from, uri), object : UriCallback {
            override fun onNext() {}
            override fun onComplete(resultCode: Int) {
                code = resultCode
            }
        })
        return code
    }
}
