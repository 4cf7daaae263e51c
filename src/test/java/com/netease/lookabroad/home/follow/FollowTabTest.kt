package com.netease.lookabroad.home.follow

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.main.MainActivity
import com.zalritro.lookabroad.search.impl.api.FollowApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.netease.lookabroad.home.feed.FeedScreen
import com.netease.play.player.listen.viewer.ListenPlayerTest

/**
 * The Following tab in the main screen (app start with the API stand-in, where "Singer" is live):
 * followed anchors' rooms for a signed-in user, the log-in prompt over recommendations for an
 * anonymous one, and an empty card that opens the live tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the live tab's big card plays the first room: its player without the native libraries
@Config(shadows = [ListenPlayerTest.EngineLogSwitch::class],
    instrumentedPackages = ["com.netease.cloudmusic.media.player.MediaPlayerProxy"])
class FollowTabTest {
    private val api get() = ServiceFactory.instance.retrofit
    private lateinit var tab: View

    /** Signs [profile] in and opens the main screen on this tab: its shown texts once [shown] is one. */
    private fun tabOf(profile: Profile, shown: String): List<TextView> {
        ServiceLocator.getService(ILoginService::class.java).login(profile)
        FeedScreen.bindPlayer()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("tab_id", "tab_follow")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        FeedScreen.waitFor { main.supportFragmentManager.fragments.any { it is FollowFragment } }
        tab = main.supportFragmentManager.fragments.filterIsInstance<FollowFragment>().single().requireView()
        var texts = emptyList<TextView>()
        FeedScreen.waitFor {
            val size = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            tab.measure(size, size)
            tab.layout(0, 0, 1920, 1920)
            texts = shownTexts(tab)
            texts.any { it.text == shown }
        }
        return texts
    }

    private fun shownTexts(v: View): List<TextView> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun lists(v: View): List<androidx.recyclerview.widget.RecyclerView> = when (v) {
        is androidx.recyclerview.widget.RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    // the list's footer may show an empty text while a page loads
    private fun List<TextView>.strings() = map { it.text.toString() }.filter { it.isNotEmpty() }

    @Test
    fun followedAnchorsRoomIsListed() {
        val room = ViewerRoom.create()
        runBlocking { api.create(FollowApi::class.java).follow(room.anchorId.toLong()) }
        val texts = tabOf(Profile.fromUserId(room.viewerId), "Evening songs")
        assertEquals(listOf("Following", "Singer", "Evening songs", "No more"), texts.strings())
    }

    @Test
    fun anonymousUserIsAskedToLogInOverLiveRecommendations() {
        ViewerRoom.anchorRoom()
        val guest = runBlocking { api.create(MiddleLoginApi::class.java).loginAnonymous().data!! }
        val texts = tabOf(Profile.fromLoginUser(guest), "Evening songs")
        assertEquals(listOf("Following", "Log in to see the anchors you follow", "Log in", "Recommended", "Singer", "Evening songs", "No more"),
            texts.strings())
    }

    @Test
    fun nobodyFollowedLiveShowsTheEmptyCardThatOpensTheLiveTab() {
        val room = ViewerRoom.create()
        val texts = tabOf(Profile.fromUserId(room.viewerId), "Go live")
        assertFalse("Singer" in texts.strings())
        // the empty card's texts and button, each readable and inside the 720x1280 window (its fade-in done)
        FeedScreen.waitFor { ScreenCheck.layout(tab.rootView); !lists(tab).any { it.isAnimating } }
        ScreenCheck.png(tab.rootView, "follow-empty")
        assertEquals(emptyList<String>(), ScreenCheck.problems(tab))
        texts.single { it.text == "Go live" }.performClick()
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("tab_live", started.getStringExtra("tab_id"))
    }
}
