/*
 * Drives the live tab through MainActivity under Robolectric and checks what its list shows and
 * what its items open. Each test seeds rooms or banners, opens the screen with FeedScreen.open,
 * then polls with FeedScreen.waitFor, which steps the paused frame clock, because the list fills
 * asynchronously. Taps go through FeedScreen.tap, which returns the next started intent. Where the
 * views offer no public hook, the tests read private fields by reflection: the refresh listener, a
 * view holder's callback and the observables' callback registries.
 */
package com.netease.lookabroad.home.feed

import androidx.databinding.BaseObservable
import androidx.databinding.PropertyChangeRegistry
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.anchorRoom
import com.netease.cloudmusic.live.demo.room.container.meta.EnterLive
import com.netease.lookabroad.R
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.home.feed.FeedScreen.waitFor
import com.netease.lookabroad.home.feed.ui.adapter.FeedMultiTypeAdapter
import com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel
import com.netease.lookabroad.home.meta.*
import com.netease.lookabroad.stubserver.StubServer
import com.netease.play.player.listen.viewer.ListenPlayerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The live tab as MainActivity opens it, on the API stand-in (TestBaeApplication's start). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the big card's player: the engine's log switch without the native libraries
@Config(shadows = [ListenPlayerTest.EngineLogSwitch::class],
    instrumentedPackages = ["com.netease.cloudmusic.media.player.MediaPlayerProxy"])
class FeedFragmentTest {

    @Test
    fun firstPageHasBigCardBannerAndCardsACardOpensTheViewerRefreshReloads() {
        // Two anchor rooms: the assertions below expect one to fill the big card and the other the
        // first ordinary card.
        anchorRoom()
        anchorRoom("urs-anchor-2", "Drummer")
        StubServer.current().store().publishBanner("http://b/1.png", "", 2)
        val list = FeedScreen.open()
        val items = (list.adapter as FeedMultiTypeAdapter).items
        // FeedScreen.waitFor returns quietly after ten seconds, so a list that never fills shows
        // up as the failing assertion on the next line.
        waitFor { items.size >= 3 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf(HomeFeedBigCardInfo::class, HomeFeedBannerList::class, CommonPageResultInfo::class),
            items.take(3).map { it::class })
        // the big card leaves room on the first screen: the banner and the first card are laid out
        waitFor { list.findViewHolderForAdapterPosition(2) != null }
        assertNotNull(list.findViewHolderForAdapterPosition(1))
        assertNotNull(list.findViewHolderForAdapterPosition(2))
        val card = items[2] as CommonPageResultInfo
        // The id 0 is passed so that, when no child of the card has that id, the tap falls back to
        // clicking the whole item view.
        val enter = FeedScreen.tap(list, 2, 0).getSerializableExtra("enter_live") as EnterLive
        // The viewer page receives the room through the "enter_live" extra, which must carry the
        // tapped card's room number and the feed as its source.
        assertEquals(card.liveData.userInfo!!.liveRoomNo, enter.liveRoomNo2)
        assertEquals("home/feed", enter.source)

        // pull to refresh: the first page again, now with a third room
        anchorRoom("urs-anchor-3", "Piper")
        // The list sits directly inside the SwipeRefreshLayout, so its parent is the refresh view.
        val refresh = list.parent as SwipeRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The test waits both for the second card and for the spinner to stop, so the counts below
        // come from the finished reload and not from a half-applied one.
        waitFor { items.count { it is CommonPageResultInfo } >= 2 && !refresh.isRefreshing }
        // With three rooms, the expected result is one big card, one banner and two cards, so the
        // reload replaces the first page instead of appending to it.
        assertEquals(listOf(1, 1, 2), listOf(HomeFeedBigCardInfo::class, HomeFeedBannerList::class,
            CommonPageResultInfo::class).map { k -> items.count { k.isInstance(it) } })
    }

    @Test
    fun noRoomsAndNoBannersOfferToOpenALive() {
        val list = FeedScreen.open()
        // The button is found on the item at position 0, which is the empty card when there are no
        // rooms. Waiting for the list to stop animating lets the layout check see final positions.
        waitFor { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<android.view.View>(R.id.button)?.visibility == android.view.View.VISIBLE && !list.isAnimating }
        // the empty card's texts and button, each readable and inside the 720x1280 window
        ScreenCheck.layout(list.rootView)
        ScreenCheck.png(list.rootView, "feed-empty")
        assertEquals(emptyList<String>(), ScreenCheck.problems(list))
        // The empty card's button must start the page whose data path is the create route.
        assertEquals("/look/create", FeedScreen.tap(list, 0, R.id.button).data!!.path)
    }

    /** The big card stops following the shared play flags once the live tab's view is destroyed. */
    @Test
    fun bigCardLeavesThePlayFlagsWithTheTabView() {
        anchorRoom()
        val list = FeedScreen.open()
        waitFor { (list.adapter as FeedMultiTypeAdapter).items.isNotEmpty() && list.findViewHolderForAdapterPosition(0) != null }
        val card = list.findViewHolderForAdapterPosition(0)!!
        // The big card's private callback is captured by reference so that the same object can be
        // looked for in the registries after the view is gone.
        val callback = card.javaClass.getDeclaredField("callback").apply { isAccessible = true }.get(card)
        val feed = FragmentManager.findFragment<FeedFragment>(list)
        // The view model is scoped to the activity, so it outlives the detached fragment and its
        // flags can still be inspected afterwards.
        val flags = ViewModelProvider(feed.requireActivity())[HomeFeedViewModel::class.java]
        // Detaching destroys the fragment's view but keeps the fragment. commitNow applies this
        // synchronously, so the check below sees the destroyed state.
        feed.parentFragmentManager.beginTransaction().detach(feed).commitNow()

        // BaseObservable keeps its listeners in a private PropertyChangeRegistry. copyCallbacks
        // returns the listeners currently registered.
        val observers = BaseObservable::class.java.getDeclaredField("mCallbacks").apply { isAccessible = true }
        listOf(flags.playableStub, flags.bigCardVisibleStub, flags.visibleStub).forEach {
            assertFalse((observers.get(it) as PropertyChangeRegistry).copyCallbacks().contains(callback))
        }
    }
}
