package com.zalritro.lookabroad.search.impl

import android.app.Application
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.live.demo.room.LiveActivity
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.search.impl.SearchViewIds
import com.netease.lookabroad.settings.impl.SettingsScreen
import com.netease.lookabroad.user.activities.ProfileActivity
import com.sankuai.waimai.router.core.UriRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The search page from /home/search for a signed-in user: a keyword's results page on by the
 * server's cursor, a row's follow button follows, a row opens the user's profile or live room.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the pages drawn at 720x1280 share a sandbox of their own: their sign-ins and sign-outs leave
// the app's network state behind, which broke the started app's tests in the shared native sandbox
@Config(application = Application::class, instrumentedPackages = ["com.netease.lookabroad.ScreenCheck.PagesSandbox"])
class SearchPageTest {
    private val screen = SettingsScreen()

    @After
    fun tearDown() = screen.close()

    @Test
    fun resultsPageByCursorFollowAndOpenProfileOrRoom() {
        val server = screen.guest.server
        SignUps.user(server, "Lin Live", live = true)
        val users = (1..20).map { SignUps.user(server, "Lin $it") }
        val activity = search("lin")
        val input = activity.findViewById<EditText>(SearchViewIds.SEARCH_INPUT)
        val list = lists(activity.window.decorView).first { it.id != SearchViewIds.historyList }
        fun row(name: String): View? = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in screen.guest.texts(it) }
        screen.guest.waitFor { screen.layout(list); row("Lin 20") != null && row("Lin Live") != null }
        assertEquals(2, server.hits("mimo/room/user/search"))
        // the results sit below the search field, a row's name above its ID
        screen.layout(activity.window.decorView)
        assertTrue(list.top >= input.bottom)
        val first = row("Lin 1")!!
        assertTrue(first.findViewById<View>(SearchViewIds.recordTitleText).top < first.findViewById<View>(SearchViewIds.recordSubtitleText).top)

        row("Lin 1")!!.findViewById<View>(SearchViewIds.liveRoomNo).performClick()
        screen.guest.waitFor { server.store().account(screen.guest.myId.toLong())!!.follows().contains(users[0]) }

        row("Lin 2")!!.performClick()
        val profile = shadowOf(screen.app).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(users[1].toString(), profile.data!!.getQueryParameter("userId"))
        row("Lin Live")!!.performClick()
        assertEquals(LiveActivity::class.java.name, shadowOf(screen.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aKeywordNobodyMatchesSaysNoResults() {
        val activity = search("nobody")
        val page = activity.window.decorView
        val results = activity.findViewById<View>(com.netease.lookabroad.search.impl.R.id.recyclerView)
        fun shown(id: Int) = activity.findViewById<View>(id).let { it.isShown && ScreenCheck.rect(results, it).let { r -> r.top >= 0 && r.bottom <= results.height } }
        // "No Results Found" sits inside the results list, in the 720x1280 window
        screen.guest.waitFor { idle(); ScreenCheck.layout(page); "No Results Found" in screen.guest.texts(page) && shown(SearchViewIds.emptyText) }
        ScreenCheck.png(page, "search-no-results")
        assertEquals(emptyList<String>(), ScreenCheck.problems(page))

        // Cancel clears the keyword: the history (the keyword searched) shows below the search field
        activity.findViewById<View>(SearchViewIds.CANCEL_BUTTON).performClick()
        val history = activity.findViewById<RecyclerView>(SearchViewIds.historyList)
        screen.guest.waitFor { idle(); ScreenCheck.layout(page); history.isShown && !results.isShown && history.childCount > 0 }
        ScreenCheck.png(page, "search-history")
        assertTrue("nobody" in screen.guest.texts(history))
        assertTrue(ScreenCheck.rect(page, history).top >= ScreenCheck.rect(page, activity.findViewById(SearchViewIds.SEARCH_INPUT)).bottom)
        assertEquals(emptyList<String>(), ScreenCheck.problems(page))
        // its clear button empties the history
        activity.findViewById<View>(SearchViewIds.clear_history).performClick()
        screen.guest.waitFor { idle(); !history.isShown }
    }

    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))

    /** The search page from /home/search, keyword searched. */
    private fun search(keyword: String): SearchActivity {
        // the image library, as CommonModuleInit starts it (its native loader is set once per JVM)
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(screen.app, screen.app.cacheDir.path, screen.app.cacheDir.path)
        KRouter.route(UriRequest(screen.app, RouteUris.buildPathUri("home/search")))
        val activity = screen.next(SearchActivity::class.java).get()
        val input = activity.findViewById<EditText>(SearchViewIds.SEARCH_INPUT)
        input.setText(keyword)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return activity
    }

    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }
}
