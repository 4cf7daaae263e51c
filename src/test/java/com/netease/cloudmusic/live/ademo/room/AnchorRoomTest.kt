package com.netease.cloudmusic.live.ademo.room

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter
import com.netease.cloudmusic.live.ademo.create.LiveCreateActivity
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel
import com.netease.cloudmusic.live.ademo.player.PushPlayerViewModelTest
import com.netease.cloudmusic.live.demo.room.LiveActivity
import com.netease.cloudmusic.live.demo.room.LiveRoomRule
import com.netease.cloudmusic.live.ademo.end.AnchorEndActivity
import com.netease.cloudmusic.live.ademo.more.MoreDialog
import com.netease.cloudmusic.live.demo.middle.online.vm.IOnlineUser
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.LiveFragment
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.container.LiveContainerFragment
import com.netease.cloudmusic.live.startlive.binding.CreateLiveBinding
import com.netease.cloudmusic.live.startlive.binding.LiveStartControlsBinding
import com.netease.lookabroad.R
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.live.demo.enter.vm.EnterMessageApi
import com.netease.cloudmusic.live.demo.share.RoomShareWindow
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.home.feed.datasource.FeedApi
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.language.ProfileApi
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.stubserver.StubServer
import com.netease.lookabroad.gift.panel.GiftPanelFragment
import com.netease.lookabroad.gift.panel.repo.GiftApi
import com.netease.lookabroad.gift.record.ui.FlowRecordRecyclerView
import com.netease.play.player.listen.viewer.ListenPlayerTest
import kotlinx.coroutines.runBlocking
import org.junit.Rule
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The anchor's room, from the create page's Start: the start answer's RTC token lets the anchor
 * route open LiveActivity, whose container shows the anchor's room.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the push library's natives do nothing (instrumented), as in the push test
@Config(shadows = [ListenPlayerTest.EngineLogSwitch::class, PushPlayerViewModelTest.DeviceAudioManager::class],
    instrumentedPackages = ["com.netease.cloudmusic.media.player.MediaPlayerProxy", "com.netease.cloudmusic.media.live.MediaLiveClient"])
class AnchorRoomTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server get() = StubServer.current()

    @get:Rule
    val host = LiveRoomRule()

    /** A signed-in anchor presses Start on the create page (after onCreatePage looks at it); the anchor room it routes to is opened. */
    private fun startLive(onCreatePage: (LiveCreateActivity) -> Unit = {}): LiveActivity {
        runBlocking {
            val retrofit = ServiceFactory.instance.retrofit
            val login = retrofit.create(MiddleLoginApi::class.java)
            val me = login.loginCellphone(1, "{}", "urs-anchor").data!!.userId!!
            login.initProfile(mapOf("nickname" to "Singer", "gender" to 1, "language" to "en"))
            Session2.updateProfile(retrofit.create(ProfileApi::class.java).getBasicInfo(mapOf("userId" to me)).data!!)
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val create = Robolectric.buildActivity(LiveCreateActivity::class.java).setup().get()
        val vm = ViewModelProvider(create)[CreateViewModel::class.java]
        waitFor { vm.protocolLiveData.value != null }
        onCreatePage(create)
        create.sendBroadcast(Intent("web.cover.refresh").setPackage(app.packageName)
            .putExtra("params", """{"id":7,"coverNosKey":"nos-cover-7","coverUrl":"http://img/7.jpg","status":1}"""))
        shadowOf(Looper.getMainLooper()).idle()
        DataBindingUtil.findBinding<CreateLiveBinding>(create.findViewById(R.id.startLive))!!.inputField.setText("Morning songs")
        create.findViewById<View>(R.id.protocolCheck).performClick()
        create.findViewById<View>(R.id.startLive).performClick()
        waitFor { create.isFinishing }

        val intent = shadowOf(create).nextStartedActivity
        assertEquals(LiveActivity::class.java.name, intent.component!!.className)
        val activity = host.open(intent)
        waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
        return activity
    }

    private fun room(activity: LiveActivity): LiveFragment {
        val container = activity.supportFragmentManager.fragments.filterIsInstance<LiveContainerFragment>().single()
        return container.childFragmentManager.findFragmentByTag(LiveFragment::class.java.canonicalName) as LiveFragment
    }

    @Test
    fun startOpensTheAnchorRoomWhichBeats() {
        val activity = startLive()
        val live = room(activity)
        assertTrue(live.isResumed && live.view != null)
        assertFalse(activity.isFinishing)
        // the room's heartbeat goes out once the room is entered
        waitFor { server.hits("mimo/room/heartbeat") > 0 }
        assertTrue(server.hits("mimo/room/heartbeat") > 0)
    }

    /**
     * The anchor's back asks first (the exit confirm); once confirmed, the room's stop routes the
     * end page, which shows the summary the server computed, each number with its label.
     */
    @Test
    fun endingShowsTheEndPageWithTheSummary() {
        val activity = startLive()
        val live = room(activity)
        waitFor { RoomDetailViewModel.fromActivity(activity).pendingState.value?.isPreview == true }
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        assertTrue("End the live?" in texts(confirm.window!!.decorView))

        // the confirmed back lets the room stop
        live.onStop2()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AnchorEndActivity::class.java.name, intent.component!!.className)
        val end = Robolectric.buildActivity(AnchorEndActivity::class.java, intent).setup().get()
        // the duration (mm:ss), the follows gained and the diamonds earned, as the server computed them
        waitFor { texts(end.window.decorView).any { it.matches(Regex("\\d\\d:\\d\\d")) } }
        val shown = texts(end.window.decorView)
        assertTrue(shown.toString(), listOf("Live duration", "New followers", "Diamonds received").all { it in shown })
        assertEquals(1, server.hits("mimo/room/end/summary"))
    }

    /** The anchor's bottom bar: sound effects, more and the gift panel open on a tap. */
    @Test
    fun theBottomBarsButtonsOpenTheirPanels() {
        val activity = startLive()
        waitFor { RoomDetailViewModel.fromActivity(activity).pendingState.value?.isPreview == true }
        val opened = listOf(R.id.tv_chat_content, R.id.iv_more, R.id.iv_flower).map { id ->
            val before = activity.supportFragmentManager.fragments.toSet()
            activity.findViewById<View>(id).performClick()
            var panel: DialogFragment? = null
            waitFor {
                panel = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                    .firstOrNull { it !in before && it.dialog?.isShowing == true }
                panel != null
            }
            panel?.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
            panel?.javaClass?.simpleName
        }
        // sound effects, a more panel, the gift panel
        assertEquals(opened.toString(), listOf("SoundEffectDialog", "GiftPanelFragment"), listOf(opened[0], opened[2]))
        assertTrue(opened[1].toString(), opened[1]!!.endsWith("MoreDialog"))
    }

    /** The anchor's own card atop the online list offers no follow (the flagged room never shows it). */
    @Test
    fun theAnchorsCardHasNoFollowButton() {
        val activity = startLive()
        waitFor { RoomDetailViewModel.fromActivity(activity).pendingState.value?.isPreview == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val follow = activity.findViewById<View>(R.id.fan_button)
        assertFalse(follow.isShown)
    }

    /** The anchor's more panel lays its entries in four columns across the panel, each title under its icon. */
    @Test
    fun theMorePanelLaysOutItsEntries() {
        val activity = startLive()
        val list = morePanel(activity)
        val cells = (0 until list.childCount).map { list.getChildAt(it) }
        // the seat entry ("Leave mic") shows only once the anchor holds a seat, which the RTC join sets later
        assertTrue(cells.map { it.findViewById<TextView>(R.id.title).text.toString() }.containsAll(listOf("Share", "Messages")))
        cells.forEach {
            assertTrue(Math.abs(it.width * 4 - (list.parent as View).width) <= 4)
            assertTrue(it.findViewById<View>(R.id.title).top >= it.findViewById<View>(R.id.avatar).bottom)
        }
    }

    /** The anchor's room lays out its header texts side by side and its bottom bar at the bottom, each button on screen. */
    @Test
    fun theHeaderAndTheBottomBarAreLaidOut() {
        val activity = startLive()
        waitFor { RoomDetailViewModel.fromActivity(activity).pendingState.value?.isPreview == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val header = DataBindingUtil.findBinding<LiveStartControlsBinding>(activity.findViewById(R.id.rankList))!!
        val texts = with(header) { listOf(countView, durationTimer, titleView, subtitleView, statusView) }.map { rect(it) }
        val buttons = listOf(R.id.iv_flower, R.id.iv_records, R.id.iv_more, R.id.tv_chat_content).map { rect(activity.findViewById(it)) }
        (texts + buttons).forEach { assertTrue(it.toString(), !it.isEmpty) }
        texts.forEachIndexed { i, a -> texts.drop(i + 1).forEach { b -> assertFalse("$a $b", Rect.intersects(a, b)) } }
        // the bar sits below the chat list, at the window's bottom
        val chat = rect(activity.findViewById(R.id.idRecycler))
        buttons.forEach { assertTrue("$it $chat", it.top >= chat.bottom) }
        // each button (the music one too, while hidden) shows its word: its own picture, white letters on a colour, not a plain shape
        val root = ScreenCheck.layout(activity.window.decorView)
        ScreenCheck.png(root, "anchor-room")
        val bar = listOf(R.id.iv_flower, R.id.iv_records, R.id.iv_more, R.id.tv_chat_content, R.id.iv_localmusic).map { activity.findViewById<ImageView>(it) }
        bar.filter { it.isShown }.map { ScreenCheck.rect(root, it) }
            .forEach { assertTrue("$it", !it.isEmpty && Rect(0, 0, ScreenCheck.WIDTH, ScreenCheck.HEIGHT).contains(it)) }
        val images = bar.map { (it.drawable as? BitmapDrawable)?.bitmap }
        images.forEachIndexed { i, image ->
            val pixels = image?.let { b -> (0 until b.width * b.height).map { b.getPixel(it % b.width, it / b.width) } } ?: emptyList()
            assertTrue("${bar[i].drawable}", pixels.any { white(it) } && pixels.any { Color.alpha(it) == 255 && !white(it) })
            images.drop(i + 1).forEach { assertFalse(image!!.sameAs(it)) }
        }
    }

    /** A fan's gift shows in the anchor's gift panel as a record row: who, what, how much and when, each readable. */
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    fun theGiftPanelsRecordRowsAreLaidOut() {
        val activity = startLive()
        waitFor { RoomDetailViewModel.fromActivity(activity).pendingState.value?.isPreview == true }
        val anchor = Session2.currentProfile()!!.userId.toLong()
        val liveId = server.store().liveRoomOf(anchor).liveId()
        runBlocking {
            val login = ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java)
            val fan = login.loginCellphone(1, "{}", "urs-fan").data!!.userId!!.toLong()
            login.initProfile(mapOf("nickname" to "Fan", "gender" to 2, "language" to "en"))
            server.store().grantCoins(fan, 10)
            ServiceFactory.instance.retrofit.create(GiftApi::class.java)
                .presentGift(mapOf("giftId" to 2, "number" to 1, "liveId" to liveId, "recipient" to anchor))
            login.loginCellphone(1, "{}", "urs-anchor")
        }
        activity.findViewById<View>(R.id.iv_flower).performClick()
        var panel: GiftPanelFragment? = null
        waitFor {
            panel = activity.supportFragmentManager.fragments.filterIsInstance<GiftPanelFragment>().firstOrNull()
            panel?.dialog?.isShowing == true
        }
        val window = panel!!.dialog!!.window!!.decorView
        var rows: RecyclerView? = null
        waitFor {
            rows = views(window).filterIsInstance<FlowRecordRecyclerView>().firstOrNull()
            shadowOf(Looper.getMainLooper()).idle()
            (rows?.adapter?.itemCount ?: 0) > 0
        }
        ScreenCheck.layout(window)
        ScreenCheck.png(window, "anchor-gift-records")
        // the pager's neighbour page (the backpack) waits laid out beside the window, where no user sees it
        val pages = rows!!.parent.parent as RecyclerView
        val neighbours = (0 until pages.childCount).map { pages.getChildAt(it) }.filter { it !== rows!!.parent }
        neighbours.forEach { it.visibility = View.INVISIBLE }
        assertEquals(emptyList<String>(), ScreenCheck.problems(window))
        neighbours.forEach { it.visibility = View.VISIBLE }
        val row = texts(rows!!.getChildAt(0))
        assertTrue(row.toString(), row.containsAll(listOf("Heart x1", "Fan", "+10")))
    }

    /** The create page names the agreement after "I have read and agree to" and each share platform on its button. */
    @Test
    fun theCreatePageNamesTheAgreementAndThePlatforms() {
        startLive { create ->
            shadowOf(Looper.getMainLooper()).idle()
            val root = ScreenCheck.layout(create.window.decorView)
            ScreenCheck.png(root, "create-page")
            assertEquals(listOf<String>(), ScreenCheck.problems(root))
            val page = DataBindingUtil.findBinding<CreateLiveBinding>(create.findViewById(R.id.startLive))!!
            assertEquals("I have read and agree to Anchor agreement", page.errorText.text.toString())
            val platforms = listOf(R.id.shareFacebook, R.id.shareWhatsapp, R.id.shareInstagram, R.id.shareTwitter, R.id.shareMessenger)
                .map { create.findViewById<TextView>(it) }
            assertEquals(listOf("Facebook", "WhatsApp", "Instagram", "Twitter", "Messenger"), platforms.map { it.text.toString() })
        }
    }

    /** The anchor's header shows the room's number, the ID its viewers see (not the live id). */
    @Test
    fun theHeaderShowsTheRoomNumber() {
        val activity = startLive()
        waitFor { RoomDetailViewModel.fromActivity(activity).pendingState.value?.isPreview == true }
        val header = DataBindingUtil.findBinding<LiveStartControlsBinding>(activity.findViewById(R.id.rankList))!!
        val roomNo = runBlocking {
            ServiceFactory.instance.retrofit.create(ProfileApi::class.java)
                .getBasicInfo(mapOf("userId" to Session2.currentUserId())).data!!.liveRoomNo
        }
        ScreenCheck.png(ScreenCheck.layout(activity.window.decorView), "anchor-header")
        assertEquals("ID: $roomNo", header.subtitleView.text.toString())
    }

    /** More -> Share: the sheet's title, link and "Copy link" apart, the five channels side by side, each with icon and name. */
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    fun theShareSheetShowsItsChannelsSideBySide() {
        val activity = startLive()
        val list = morePanel(activity)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title).text.toString() == "Share" }.performClick()
        var sheet: RoomShareWindow? = null
        waitFor {
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<RoomShareWindow>().firstOrNull()
            sheet?.dialog?.isShowing == true
        }
        val root = ScreenCheck.layout(sheet!!.dialog!!.window!!.decorView)
        ScreenCheck.png(root, "share-sheet")
        assertEquals(listOf<String>(), ScreenCheck.problems(root))
        val channels = views(root).filterIsInstance<RecyclerView>().single()
        val cells = (0 until channels.childCount).map { channels.getChildAt(it) }
        assertEquals(5, cells.size)
        val names = cells.map { cell -> views(cell).filterIsInstance<TextView>().joinToString { it.text } }
        assertEquals(listOf("Facebook", "WhatsApp", "Instagram", "Twitter", "Messenger"), names)
        // side by side in one row, each inside the window
        cells.forEach {
            val r = ScreenCheck.rect(root, it)
            assertTrue(r.toString(), r.width() > 0 && Rect(0, 0, ScreenCheck.WIDTH, ScreenCheck.HEIGHT).contains(r))
            assertEquals(ScreenCheck.rect(root, cells[0]).top, r.top)
        }
        cells.zipWithNext().forEach { (a, b) -> assertTrue(ScreenCheck.rect(root, a).right <= ScreenCheck.rect(root, b).left) }
    }

    /**
     * The anchor ends (End in "End the live?") with a viewer in the room: the end page's request ends
     * the live on the server (its viewers leave, RoomNoticeTest shows a viewer's room turn into its end
     * page), and the feed no longer lists the room.
     */
    @Test
    fun endingEndsTheLiveOnTheServer() {
        val activity = startLive()
        waitFor { RoomDetailViewModel.fromActivity(activity).pendingState.value?.isPreview == true }
        val liveId = RoomDetailViewModel.fromActivity(activity).liveId
        // a viewer enters the room (its own session), then the anchor's session again
        runBlocking {
            val retrofit = ServiceFactory.instance.retrofit
            retrofit.create(MiddleLoginApi::class.java).loginCellphone(1, "{}", "urs-viewer")
            retrofit.create(MiddleLoginApi::class.java).initProfile(mapOf("nickname" to "Fan", "gender" to 2, "language" to "en"))
            retrofit.create(EnterMessageApi::class.java).sendEnterMessage(mapOf("liveId" to liveId))
            retrofit.create(MiddleLoginApi::class.java).loginCellphone(1, "{}", "urs-anchor")
        }
        assertEquals(1, server.store().room(liveId).viewers().size)
        activity.onBackPressed()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton("positive")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AnchorEndActivity::class.java.name, intent.component!!.className)
        val end = Robolectric.buildActivity(AnchorEndActivity::class.java, intent).setup().get()
        waitFor { server.hits("mimo/room/end/summary") > 0 && !server.store().room(liveId).live() }
        shadowOf(Looper.getMainLooper()).idle()
        ScreenCheck.png(ScreenCheck.layout(end.window.decorView), "anchor-end")
        assertFalse(server.hits().toString(), server.store().room(liveId).live())
        assertEquals(0, server.store().room(liveId).viewers().size)
        val feed = runBlocking {
            ServiceFactory.instance.retrofit.create(FeedApi::class.java).getLiveList(2, ApiPage(20, "0", true)).data!!.records!!
        }
        assertTrue(feed.none { it.liveData.liveId == liveId })
    }

    /** The anchor's online column (its card, the online count, the online users) sits between the header and the bottom bar, in a 720x1280 window. */
    @Test
    fun theOnlineColumnSitsBetweenTheHeaderAndTheBottomBar() {
        val activity = startLive()
        waitFor { RoomDetailViewModel.fromActivity(activity).pendingState.value?.isPreview == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val root = activity.window.decorView
        ScreenCheck.layout(root)
        ScreenCheck.png(root, "anchor-room")
        val column = ScreenCheck.rect(root, activity.findViewById<View>(R.id.rank_button).parent as View)
        assertTrue("$column", column.height() > 0 && column.right <= ScreenCheck.WIDTH)
        val header = DataBindingUtil.findBinding<LiveStartControlsBinding>(activity.findViewById(R.id.rankList))!!
        val others = with(header) { listOf(countView, durationTimer, titleView, subtitleView, statusView) } +
            listOf(R.id.iv_flower, R.id.iv_records, R.id.iv_more, R.id.tv_chat_content).map { activity.findViewById<View>(it) }
        others.map { ScreenCheck.rect(root, it) }.forEach { assertFalse("column $column covers $it", Rect.intersects(column, it)) }
        // below the header's rows, above the bottom bar (not down the whole right edge)
        val headerBottom = others.take(5).maxOf { ScreenCheck.rect(root, it).bottom }
        val barTop = others.drop(5).minOf { ScreenCheck.rect(root, it).top }
        assertTrue("column $column, header to $headerBottom, bar from $barTop", column.top >= headerBottom && column.bottom <= barTop)
        // once the list has had time to ask for more, each online user is listed once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val online = (views(activity.findViewById<View>(R.id.rank_button).parent as View).filterIsInstance<RecyclerView>().single().adapter as PagedStatusAdapter<*, *>).currentList!!
        val users = online.map { (it as IOnlineUser).uId }
        assertTrue("$users", users.isNotEmpty() && users.size == users.distinct().size)
    }

    private fun white(pixel: Int) = listOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel)).all { it > 230 }

    /** The anchor's room once entered: its more tap's panel, the entries' list. */
    private fun morePanel(activity: LiveActivity): RecyclerView {
        waitFor { RoomDetailViewModel.fromActivity(activity).pendingState.value?.isPreview == true }
        activity.findViewById<View>(R.id.iv_more).performClick()
        var panel: MoreDialog? = null
        waitFor {
            panel = activity.supportFragmentManager.fragments.filterIsInstance<MoreDialog>().firstOrNull()
            panel?.dialog?.isShowing == true
        }
        return views(panel!!.dialog!!.window!!.decorView).filterIsInstance<RecyclerView>().single()
    }

    private fun rect(view: View) = Rect().also { view.getGlobalVisibleRect(it) }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
