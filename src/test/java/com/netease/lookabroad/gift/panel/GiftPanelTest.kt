package com.netease.lookabroad.gift.panel

import android.view.View
import android.app.Application
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.live.demo.room.RoomServerRule
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.gift.GiftController
import com.netease.lookabroad.gift.GiftIds
import com.netease.lookabroad.gift.GiftManager
import com.netease.lookabroad.gift.PanelCallback
import com.netease.lookabroad.gift.IGiftPanelService
import com.netease.lookabroad.gift.balance.BalanceManager
import com.netease.lookabroad.gift.binding.GiftPanelBinding
import com.netease.lookabroad.gift.binding.ListBinding
import com.netease.lookabroad.gift.panel.ui.PackListAdapter
import com.netease.play.gift.meta.AnimResource
import com.netease.play.gift.meta.BaseResource
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PanelRequest
import com.netease.play.gift.meta.PanelResult
import com.sankuai.waimai.router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.netease.lookabroad.ScreenCheck
import org.robolectric.annotation.GraphicsMode
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The room's gift button (IGiftPanelService through the router's generated service table) opens the gift
 * panel: its gift page lists the catalogue and its backpack page what the viewer holds, both from
 * the server; a gift picked on the gift page and sent with the panel's button pays the anchor.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a 720x1280 phone window
// the pages drawn at 720x1280 share a sandbox of their own: their sign-ins and sign-outs leave
// the app's network state behind, which broke the started app's tests in the shared native sandbox
@Config(application = Application::class, qualifiers = "w720dp-h1280dp", instrumentedPackages = ["com.netease.lookabroad.ScreenCheck.PagesSandbox"])
class GiftPanelTest {
    @get:Rule
    val network = RoomServerRule()
    private val server get() = network.server

    /** The viewer's session ends with the test (the in-memory session outlives it, as logout's last step clears it). */
    @After
    fun signOut() {
        ServiceLocator2.getService(ISession::class.java).clear()
    }

    @Test
    fun theGiftButtonOpensThePanelWhoseSendPaysTheAnchor() {
        // the image library the gift cells' previews load through, as the app's start sets it up
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppGroundInitializer.install(app)
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(app, app.cacheDir.path, app.cacheDir.path)
        val room = ViewerRoom.create()
        Session2.updateProfile(Profile(room.viewerId))
        room.enter()
        val viewer = room.viewerId.toLong()
        server.store().grantCoins(viewer, 15)
        server.store().putInBackpack(viewer, 3, 2)

        Router.getService<IGiftPanelService, IGiftPanelService>(IGiftPanelService::class.java)!!
            .showGiftPanel(room.activity, room.liveId, false, Profile(room.anchorId))
        var pager: ViewPager2? = null
        waitFor {
            pager = room.activity.supportFragmentManager.findFragmentByTag(GiftPanelFragment::class.java.name)
                ?.let { it as GiftPanelFragment }?.dialog?.window?.decorView?.findViewById(GiftIds.pager)
            pager != null
        }
        val panel = DataBindingUtil.findBinding<GiftPanelBinding>(pager!!)!!
        assertEquals(listOf("Gift", "Backpack"), (0 until panel.tabLayout.tabCount).map { panel.tabLayout.getTabAt(it)!!.text.toString() })

        val gifts = page(pager!!, 0)
        waitFor { gifts.recyclerView.adapter!!.itemCount == 4 && BalanceManager.getBalance().value == 15L }
        // in a 720x1280 window: the tabs, the cells (image, name, price) and the send row, with a batch gift's count, each read and can be tapped
        val lollipop = (0 until 4).first { (gifts.recyclerView.adapter as PackListAdapter<*>).items[it].id == 4L }
        gifts.recyclerView.findViewHolderForAdapterPosition(lollipop)!!.itemView.performClick()
        assertLaidOut(pager!!, "gift-panel-gifts", gifts)
        assertTrue(panel.countText.isShown)
        val heart = (0 until 4).first { (gifts.recyclerView.adapter as PackListAdapter<*>).items[it].id == 2L }
        gifts.recyclerView.findViewHolderForAdapterPosition(heart)!!.itemView.performClick()
        panel.sendButton.performClick()
        waitFor { server.store().account(room.anchorId.toLong()).balance("income") == 10L }
        assertEquals(10L, server.store().account(room.anchorId.toLong()).balance("income"))
        assertEquals(5L, server.store().account(viewer).balance("coin"))

        panel.tabLayout.getTabAt(1)!!.select()
        val backpack = page(pager!!, 1)
        waitFor { backpack.recyclerView.adapter!!.itemCount == 1 }
        val held = (backpack.recyclerView.adapter as PackListAdapter<*>).items[0]
        assertEquals(3L, held.id)
        assertEquals(2, held.property.num)
        assertLaidOut(pager!!, "gift-panel-backpack", backpack)
    }

    @Test
    fun aGiftListReloadWhereAGiftNowHasAnAnimationTakesTheNewGift() {
        val gifts = GiftController(GiftManager.giftViewModel)
        val load = PanelCallback(gifts)
        load.onData(PanelRequest(8), PanelResult(listOf(Gift(2, name = "Heart", worth = 10)), arrayListOf()))
        // the next load: the Heart now comes with its animation file
        val animated = Gift(2, name = "Heart", worth = 10,
            basicResource = BaseResource(commonMaterialFile = AnimResource("heart-md5").apply { url = "https://cdn.example/heart.mp4" }))
        load.onData(PanelRequest(8), PanelResult(listOf(animated), arrayListOf()))
        assertSame(animated, gifts.findGift(2))
    }

    /** The panel's window at 720x1280: nothing over another, each control inside; the tabs above the page's cells. */
    private fun assertLaidOut(pager: ViewPager2, name: String, page: ListBinding) {
        // the pager's turn to the tab's page ends
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val window = pager.rootView
        ScreenCheck.layout(window)
        ScreenCheck.png(window, name)
        assertEquals(emptyList<String>(), currentPageOnly(pager) { ScreenCheck.problems(window) })
        val panel = DataBindingUtil.findBinding<GiftPanelBinding>(pager)!!
        val cells = (0 until page.recyclerView.childCount).map { ScreenCheck.rect(window, page.recyclerView.getChildAt(it)) }
        assertTrue(cells.toString(), cells.isNotEmpty() && cells.all { it.height() > 0 && it.top >= ScreenCheck.rect(window, panel.tabLayout).bottom })
        assertTrue(ScreenCheck.rect(window, panel.sendButton).let { it.width() > 0 && it.top >= cells.maxOf { c -> c.bottom } })
    }

    /** The pager's neighbour page waits laid out beside the window, where no user sees it: left out while block runs. */
    private fun <T> currentPageOnly(pager: ViewPager2, block: () -> T): T {
        val pages = pager.getChildAt(0) as RecyclerView
        val others = (0 until pages.childCount).map { pages.getChildAt(it) }
            .filter { pages.getChildAdapterPosition(it) != pager.currentItem && it.visibility == View.VISIBLE }
        others.forEach { it.visibility = View.INVISIBLE }
        try {
            return block()
        } finally {
            others.forEach { it.visibility = View.VISIBLE }
        }
    }

    private fun page(pager: ViewPager2, position: Int): ListBinding {
        val pages = pager.getChildAt(0) as RecyclerView
        var view: View? = null
        waitFor {
            view = pages.findViewHolderForAdapterPosition(position)?.itemView
            view != null
        }
        return DataBindingUtil.getBinding(view!!)!!
    }
}
