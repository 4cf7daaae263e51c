package com.netease.cloudmusic.live.demo.room

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.gift.GiftIds
import com.netease.lookabroad.gift.panel.GiftPanelFragment
import com.netease.lookabroad.gift.panel.viewmodel.PanelViewModel
import org.junit.Rule
import android.content.Context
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.netease.play.player.listen.viewer.ListenPlayerTest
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

    @get:Rule
    val host = LiveRoomRule()

    @Test
    fun viewerRouteShowsTheRoomFragmentAndEntersTheRoom() {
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
        val activity = host.open(intent)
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
