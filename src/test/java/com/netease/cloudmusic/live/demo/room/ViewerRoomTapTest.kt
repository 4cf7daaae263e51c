package com.netease.cloudmusic.live.demo.room

import android.app.Application
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.live.ademo.more.ViewerMoreDialog
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.chat.adapter.MessageListAdapter
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel
import com.netease.cloudmusic.live.demo.databinding.InputPanelBinding
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.container.recommend.datasource.RecommendViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.gift.GiftIds
import com.netease.lookabroad.gift.balance.BalanceManager
import com.netease.lookabroad.gift.binding.GiftPanelBinding
import com.netease.lookabroad.gift.binding.ListBinding
import com.netease.lookabroad.gift.panel.GiftPanelFragment
import com.netease.lookabroad.gift.panel.ui.PackListAdapter
import com.netease.lookabroad.pay.RechargeDialog
import com.netease.lookabroad.payimpl.PayViewIds
import com.netease.lookabroad.stubserver.StubServer
import com.netease.cloudmusic.live.demo.user.fragment.ProfileFragment
import com.netease.play.player.listen.viewer.ListenPlayerTest
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * A viewer's room, opened by the feed card's route: the header, the bottom bar's and the header's
 * buttons, tapped by their ids, open what their click handlers name; back leaves the room.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a sandbox of its own: the app's chat sessions and the IM's chat rooms live as long as the sandbox and
// each server numbers its chat rooms from the same id, so earlier room tests left this room's chat empty
// in a full run
@Config(shadows = [ListenPlayerTest.EngineLogSwitch::class],
    instrumentedPackages = ["com.netease.cloudmusic.media.player.MediaPlayerProxy", "com.netease.cloudmusic.live.demo.room.ViewerRoomTapTest.OwnSandbox"])
class ViewerRoomTapTest {

    @get:Rule
    val host = LiveRoomRule()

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
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(com.netease.lookabroad.R.string.recharge_failed) }
        assertEquals(activity.getString(com.netease.lookabroad.R.string.recharge_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.hits("mimo/finance/recharge/apply"))
        recharge.dismiss()
        panel.dismiss()

        // more
        root.findViewById<View>(IdRes2.moreButton).performClick()
        dialog<ViewerMoreDialog>(activity).dismiss()

        // chat: the input opens (it needs the overlay's keyboard mirror); an empty comment is refused
        val input = openInput(root)
        val chat = ViewModelProvider(activity)[ChatViewModel::class.java]
        input.input.setText("  ")
        root.findViewById<View>(IdRes2.send).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // refused: nothing is sent, the text stays in the open input
        assertEquals(0, server.hits("middle/im/chatroom/send"))
        assertEquals("  ", chat.titleLive.value)
        assertEquals(View.VISIBLE, input.root.visibility)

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

    /** The recharge panel, from the gift panel's entry, in a 720x1280 phone window: the products (coins, price), the channel and Pay each read, Pay over no product. */
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    fun theRechargePanelIsLaidOut() {
        val (_, activity) = openRoom()
        activity.window.decorView.findViewById<View>(IdRes2.giftButton).performClick()
        val pager = dialog<GiftPanelFragment>(activity).dialog!!.window!!.decorView.findViewById<ViewPager2>(GiftIds.pager)
        DataBindingUtil.findBinding<GiftPanelBinding>(pager)!!.root.findViewById<View>(GiftIds.userLiveEntry).performClick()
        val recharge = dialog<RechargeDialog>(activity)
        val channels = recharge.requireView().findViewById<RecyclerView>(PayViewIds.product_list)
        val products = recharge.requireView().findViewById<RecyclerView>(PayViewIds.coupon_list)
        waitFor { channels.adapter!!.itemCount > 0 && products.adapter!!.itemCount > 0 }
        val sheet = ScreenCheck.layout(recharge.dialog!!.window!!.decorView)
        ScreenCheck.png(sheet, "recharge-panel")
        assertEquals(emptyList<String>(), ScreenCheck.problems(sheet))
        val pay = ScreenCheck.rect(sheet, recharge.requireView().findViewById(PayViewIds.pay_button))
        val cells = (0 until products.childCount).map { ScreenCheck.rect(sheet, products.getChildAt(it)) } +
            (0 until channels.childCount).map { ScreenCheck.rect(sheet, channels.getChildAt(it)) }
        assertTrue("$cells $pay", cells.size >= 3 && cells.none { it.isEmpty || Rect.intersects(it, pay) })
        // the viewer leaves, as the other tests' rooms in this sandbox expect
        recharge.dismiss()
        activity.supportFragmentManager.fragments.filterIsInstance<GiftPanelFragment>().single().dismiss()
        activity.onBackPressed()
        waitFor { StubServer.current().hits("mimo/live/room/leave") == 1 }
    }

    /**
     * The room as a user sees it in a 720x1280 window, before and after a follow from the header, and the
     * anchor's card: each text reads (the anchor's name, the room's title), each control is on screen and
     * not 0 px, the online column stays between the header and the bottom bar.
     */
    @Test
    fun theRoomAndTheAnchorsCardReadAndTheirControlsCanBeTapped() {
        val (_, activity) = openRoom()
        val server = StubServer.current()
        val root = activity.window.decorView
        // the column shows after the plugin's delay: the clock moves on while waiting
        waitFor {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            root.findViewById<TextView>(R.id.anchorName)?.text?.toString() == "Singer" && "Evening songs" in texts(root)
        }
        val column = root.findViewById<View>(R.id.rank_button).parent as View
        // the bottom bar's words: the chat pill's hint, a word on each button's image
        assertEquals(activity.getString(R.string.input_hint), root.findViewById<TextView>(IdRes2.chatBar).hint.toString())

        fun check(name: String) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            ScreenCheck.layout(root)
            ScreenCheck.png(root, name)
            assertEquals(emptyList<String>(), ScreenCheck.problems(root))
            // the column (anchor, online count, online users) runs between the header and the bottom bar
            val col = ScreenCheck.rect(root, column)
            assertTrue("$col", col.height() > 0)
            listOf(IdRes2.back, R.id.rankList, IdRes2.chatBar, IdRes2.moreButton, IdRes2.giftButton).forEach {
                val other = ScreenCheck.rect(root, root.findViewById(it))
                assertFalse("$name: column $col covers $other", Rect.intersects(col, other))
            }
        }
        check("viewer-room")
        val follow = root.findViewById<View>(R.id.fan_button)
        assertTrue(follow.isShown && follow.width > 0 && follow.height > 0)
        follow.performClick()
        waitFor { server.hits("mimo/user/relation/follow") == 1 }
        check("viewer-room-followed")

        // the anchor's card: name and ID side by side, and after the follow it offers no follow
        root.findViewById<View>(R.id.avatar).performClick()
        val card = dialog<ProfileFragment>(activity)
        val cardRoot = card.dialog!!.window!!.decorView
        waitFor { texts(cardRoot).contains("Singer") && server.hits("mimo/user/relation/follow/query") > 0 }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ScreenCheck.layout(cardRoot)
        ScreenCheck.png(cardRoot, "viewer-room-anchor-card")
        assertEquals(emptyList<String>(), ScreenCheck.problems(cardRoot))
        val shown = ScreenCheck.shown(cardRoot).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(shown.toString(), "Singer" in shown && shown.any { it.startsWith("ID: ") })
        assertFalse(shown.toString(), activity.getString(R.string.liveroom_follow) in shown)
        assertFalse(cardRoot.findViewById<View>(IdRes2.btn_follow).isShown)
        assertTrue(cardRoot.findViewById<View>(IdRes2.btn_chat).isShown)
    }

    /** A comment typed in the bottom bar's input and sent goes through the server's chat-room send and comes back into the chat list. */
    @Test
    fun aCommentComesBackIntoTheChatList() {
        val (_, activity) = openRoom()
        val root = activity.window.decorView
        openInput(root).input.setText("Lovely song")
        root.findViewById<View>(IdRes2.send).performClick()
        val lines = chatLines(activity, "Lovely song")
        assertTrue(lines.toString(), "Lovely song" in lines)
        // its row (avatar, name, text) fits in the list
        val list = chatList(activity)
        val row = list.layoutManager!!.findViewByPosition(lines.indexOf("Lovely song"))!!
        assertTrue("${row.height} in ${list.height}", row.height in 1..list.height)
    }

    /** A gift sent from the gift panel comes back as the server's gift notice (102), a gift line in the room's chat list. */
    @Test
    fun aSentGiftComesBackIntoTheChatList() {
        val (room, activity) = openRoom()
        StubServer.current().store().grantCoins(room.viewerId.toLong(), 15)
        activity.window.decorView.findViewById<View>(IdRes2.giftButton).performClick()
        val pager = dialog<GiftPanelFragment>(activity).dialog!!.window!!.decorView.findViewById<ViewPager2>(GiftIds.pager)
        val gifts = page(pager)
        waitFor { gifts.recyclerView.adapter!!.itemCount == 4 && BalanceManager.getBalance().value == 15L }
        val items = (gifts.recyclerView.adapter as PackListAdapter<*>).items
        gifts.recyclerView.findViewHolderForAdapterPosition(items.indexOfFirst { it.id == 2L })!!.itemView.performClick()
        DataBindingUtil.findBinding<GiftPanelBinding>(pager)!!.sendButton.performClick()
        val lines = chatLines(activity, "Heart")
        assertTrue(lines.toString(), lines.any { "Heart" in it })
    }

    /** The room list polls again two minutes after each answer: a room started since the first poll joins the list. */
    @Test
    fun aLaterPollAddsARoomStartedAfterTheFirst() {
        val (_, activity) = openRoom()
        waitFor { StubServer.current().hits("mimo/homepage/roll-poling") == 1 }
        val later = ViewerRoom.anchorRoom("urs-anchor-2", "Drummer").third
        val items = ViewModelProvider(activity)[RecommendViewModel::class.java].itemsData
        waitFor {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            items.value.orEmpty().any { it.liveRoomNo == later }
        }
        assertTrue(items.value.orEmpty().any { it.liveRoomNo == later })
    }

    /** The chat bar's tap opens the comment input. */
    private fun openInput(root: View): InputPanelBinding {
        root.findViewById<View>(IdRes2.chatBar).performClick()
        var input: InputPanelBinding? = null
        waitFor {
            input = root.findViewById<View>(IdRes2.send)?.let { DataBindingUtil.findBinding(it) }
            input?.root?.visibility == View.VISIBLE
        }
        // the binding's next frame hands the send view its click listener
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return input!!
    }

    /** What the room's chat list shows, a line a message, once a line has text (it takes its lines in batches). */
    private fun chatLines(activity: LiveActivity, text: String): List<String> {
        val list = chatList(activity).adapter as MessageListAdapter
        val lines = { list.items.map { it.getShowingContent(activity).toString() } }
        waitFor {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            lines().any { text in it }
        }
        return lines()
    }

    private fun chatList(activity: LiveActivity) =
        views(activity.window.decorView).filterIsInstance<RecyclerView>().single { it.adapter is MessageListAdapter }

    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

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

    /** The viewer signed in, the room opened by the `viewer?id=` route the feed cards route, on Wi-Fi, its chat room entered. */
    private fun openRoom(): Pair<ViewerRoom, LiveActivity> {
        val room = ViewerRoom.create()
        val activity = host.enter(room)
        waitFor { RoomDetailViewModel.fromActivity(activity).roomDetail != null }
        waitFor { ViewModelProvider(activity)[ChatViewModel::class.java].enterFinishedLive.value == true }
        return room to activity
    }
}
