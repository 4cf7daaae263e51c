package com.netease.cloudmusic.live.demo.room

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.live.ademo.more.ViewerMoreDialog
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel
import com.netease.cloudmusic.live.demo.databinding.InputPanelBinding
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.router.RoomActivityHandler
import com.netease.cloudmusic.nim.NimService2
import com.netease.cloudmusic.video.service.VideoPlayService
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.gift.GiftIds
import com.netease.lookabroad.gift.binding.GiftPanelBinding
import com.netease.lookabroad.gift.binding.ListBinding
import com.netease.lookabroad.gift.panel.GiftPanelFragment
import com.netease.lookabroad.gift.panel.ui.PackListAdapter
import com.netease.lookabroad.pay.RechargeDialog
import com.netease.lookabroad.payimpl.PayViewIds
import com.netease.lookabroad.stubserver.StubServer
import com.netease.cloudmusic.live.demo.user.fragment.ProfileFragment
import com.netease.play.player.listen.viewer.ListenPlayerTest
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriRequest
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/**
 * A viewer's room, opened by the feed card's route: the header, the bottom bar's and the header's
 * buttons, tapped by their ids, open what their click handlers name; back leaves the room.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ListenPlayerTest.EngineLogSwitch::class],
    instrumentedPackages = ["com.netease.cloudmusic.media.player.MediaPlayerProxy"])
class ViewerRoomTapTest {

    @After
    fun signOut() {
        ServiceLocator2.getService(ISession::class.java).clear()
    }

    @Test
    fun theRoomsButtonsOpenTheirPanelsAndBackLeavesTheRoom() {
        val (room, activity) = openRoom()
        val server = StubServer.current()
        val root = activity.window.decorView

        // the header reads the room's number once the detail is in
        waitFor { texts(root).contains("ID: ${room.roomNo}") }
        assertTrue(texts(root).contains("ID: ${room.roomNo}"))

        // gift: the panel opens; a batch gift's count opens the batch choices, the recharge entry the recharge panel
        root.findViewById<View>(IdRes2.giftButton).performClick()
        val panel = dialog<GiftPanelFragment>(activity)
        val pager = panel.dialog!!.window!!.decorView.findViewById<ViewPager2>(GiftIds.pager)
        val gifts = page(pager)
        waitFor { gifts.recyclerView.adapter!!.itemCount == 4 }
        val items = (gifts.recyclerView.adapter as PackListAdapter<*>).items
        gifts.recyclerView.findViewHolderForAdapterPosition(items.indexOfFirst { it.id == 4L })!!.itemView.performClick()
        val binding = DataBindingUtil.findBinding<GiftPanelBinding>(pager)!!
        shadowOf(android.os.Looper.getMainLooper()).idle()
        binding.root.findViewById<View>(GiftIds.countText).performClick()
        assertNotNull(shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow)
        binding.root.findViewById<View>(GiftIds.userLiveEntry).performClick()
        val recharge = dialog<RechargeDialog>(activity)
        val channels = recharge.requireView().findViewById<RecyclerView>(PayViewIds.product_list)
        waitFor { channels.adapter!!.itemCount > 0 }
        recharge.requireView().findViewById<View>(PayViewIds.pay_button).performClick()
        // the billing stand-in answers unavailable: the user is told, the order stays unpaid
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(com.netease.lookabroad.R.string.s4_recharge_failed) }
        assertEquals(activity.getString(com.netease.lookabroad.R.string.s4_recharge_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.hits("mimo/finance/recharge/apply"))
        recharge.dismiss()
        panel.dismiss()

        // more
        root.findViewById<View>(IdRes2.moreButton).performClick()
        dialog<ViewerMoreDialog>(activity).dismiss()

        // chat: the input opens (it needs the overlay's keyboard mirror); an empty comment is refused
        root.findViewById<View>(IdRes2.chatBar).performClick()
        var input: InputPanelBinding? = null
        waitFor {
            input = root.findViewById<View>(IdRes2.send)?.let { DataBindingUtil.findBinding(it) }
            input?.root?.visibility == View.VISIBLE
        }
        val chat = ViewModelProvider(activity)[ChatViewModel::class.java]
        input!!.input.setText("  ")
        root.findViewById<View>(IdRes2.send).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // refused: nothing is sent, the text stays in the open input
        assertEquals(0, server.hits("middle/im/chatroom/send"))
        assertEquals("  ", chat.titleLive.value)
        assertEquals(View.VISIBLE, input!!.root.visibility)

        // the header's anchor: follow, and the avatar opens the anchor's card
        waitFor { root.findViewById<View>(R.id.fan_button) != null }
        root.findViewById<View>(R.id.fan_button).performClick()
        waitFor { server.hits("mimo/user/relation/follow") == 1 }
        assertEquals(1, server.hits("mimo/user/relation/follow"))
        root.findViewById<View>(R.id.avatar).performClick()
        dialog<ProfileFragment>(activity).dismiss()

        // back leaves the room
        activity.onBackPressed()
        waitFor { server.hits("mimo/live/room/leave") == 1 }
        assertEquals(1, server.hits("mimo/live/room/leave"))
        assertTrue(activity.isFinishing)
    }

    private inline fun <reified T : DialogFragment> dialog(activity: FragmentActivity): T {
        var found: T? = null
        waitFor {
            found = activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
            found?.dialog != null
        }
        return found!!
    }

    private fun page(pager: ViewPager2): ListBinding {
        val pages = pager.getChildAt(0) as RecyclerView
        var view: View? = null
        waitFor {
            view = pages.findViewHolderForAdapterPosition(0)?.itemView
            view != null
        }
        return DataBindingUtil.getBinding(view!!)!!
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The viewer signed in, the room opened by the `viewer?id=` route the feed cards route, on Wi-Fi. */
    private fun openRoom(): Pair<ViewerRoom, LiveActivity> {
        // Robolectric binds no service by itself: hand it the room player's and the IM's service binders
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
        val intent = shadowOf(room.activity).nextStartedActivity
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val activity = Robolectric.buildActivity(LiveActivity::class.java, intent).setup().get()
        waitFor { RoomDetailViewModel.fromActivity(activity).roomDetail != null }
        return room to activity
    }
}
