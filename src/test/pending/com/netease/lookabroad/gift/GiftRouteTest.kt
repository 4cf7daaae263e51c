package com.netease.lookabroad.gift

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.live.demo.room.LiveActivity
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.router.RoomActivityHandler
import com.netease.cloudmusic.nim.NimService2
import com.netease.cloudmusic.video.service.VideoPlayService
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.gift.panel.GiftPanelFragment
import com.netease.lookabroad.gift.panel.viewmodel.PanelViewModel
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriRequest
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * In a viewer's room (LiveActivity with its detail loaded), the route nml/gift/backpack opens the
 * gift panel on its backpack page for the room's anchor.
 */
@RunWith(RobolectricTestRunner::class)
// the app's own start (TestBaeApplication), which registers the router and its route tables
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GiftRouteTest {

    @After
    fun signOut() {
        ServiceLocator2.getService(ISession::class.java).clear()
    }

    @Test
    fun backpackRouteOpensThePanelOnTheBackpackPage() {
        // the room's player and IM service binders, as in LiveActivityRouteTest
        val app = ApplicationProvider.getApplicationContext<Application>()
        val player = Intent(app, VideoPlayService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(player, ComponentName(app, VideoPlayService::class.java),
            Robolectric.buildService(VideoPlayService::class.java, player).create().get().onBind(player))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NimService2::class.java),
            Robolectric.buildService(NimService2::class.java).create().get().onBind(Intent()))
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val room = ViewerRoom.create()
        Session2.updateProfile(Profile(room.viewerId))
        // the viewer route's handler (its route table is not built yet) gives the room's intent
        RoomActivityHandler().handle(UriRequest(room.activity, "mimolive://nml/viewer?id=${room.roomNo}"), object : UriCallback {
            override fun onNext() {}
            override fun onComplete(resultCode: Int) {}
        })
        val roomActivity = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(room.activity).nextStartedActivity).setup().get()
        waitFor { RoomDetailViewModel.fromActivity(roomActivity).roomDetail != null }

        KRouter.routeInternal(roomActivity, "mimolive://nml/gift/backpack")
        var panel: GiftPanelFragment? = null
        waitFor {
            panel = roomActivity.supportFragmentManager.findFragmentByTag(GiftPanelFragment::class.java.name) as? GiftPanelFragment
            panel?.dialog != null
        }
        val pager = panel!!.dialog!!.window!!.decorView.findViewById<ViewPager2>(GiftIds.pager)
        assertEquals(1, pager.currentItem)
        // sending to the room's anchor, as a viewer
        assertEquals(room.anchorId, ViewModelProvider(panel!!)[PanelViewModel::class.java].profile.value!!.userId)
        assertEquals(false, panel!!.requireArguments().getBoolean("extra_is_anchor"))
    }
}
