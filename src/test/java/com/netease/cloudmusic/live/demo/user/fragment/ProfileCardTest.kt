package com.netease.cloudmusic.live.demo.user.fragment

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.cloudmusic.live.demo.room.container.meta.EnterLive
import com.netease.cloudmusic.live.demo.room.container.meta.StartLiveInfo
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.cloudmusic.live.demo.IdRes
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.stubserver.StubServer
import com.netease.lookabroad.ScreenCheck
import com.sankuai.waimai.router.core.UriRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The in-room profile card, opened by its route (`live/userinfo`) from the room; on the app's own start
 * (TestBaeApplication: the API server stand-in, then BaeApplication: router tables, image loader).
 */
@RunWith(RobolectricTestRunner::class)
// in the start tests' sandbox (the app's start sets process-wide state the other tests must not see)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileCardTest {
    private val server get() = StubServer.current()

    /**
     * The viewer opens the anchor's card and follows from it. In a 720x1280 window: name and ID apart, each
     * button on screen with its word or image; once followed, it offers the chat and unfollow buttons instead.
     */
    @Test
    fun viewerOpensTheAnchorsCardAndFollows() {
        val room = ViewerRoom.create()
        Session2.updateProfile(Profile().apply { userId = room.viewerId })
        room.enter()

        val card = openCard(room, room.anchorId)
        // the card shows the user the popup info (mimo/room/info/pop) names
        assertTrue(shows(card.requireView(), "Singer"))
        // and lays out its list: the revenue row (fans/following counts)
        waitFor { shows(card.requireView(), "Following") }
        assertTrue(shows(card.requireView(), "Following"))
        val root = card.dialog!!.window!!.decorView
        val follow = root.findViewById<View>(IdRes2.btn_follow)
        waitFor { follow.isShown }
        ScreenCheck.layout(root)
        ScreenCheck.png(root, "profile-card")
        assertEquals(emptyList<String>(), ScreenCheck.problems(root))

        follow.performClick()
        val follows = server.store().account(room.viewerId.toLong()).follows()
        waitFor { follows.isNotEmpty() }
        assertEquals(setOf(room.anchorId.toLong()), follows)
        waitFor { !follow.isShown && root.findViewById<View>(IdRes2.btn_chat).isShown }
        shadowOf(Looper.getMainLooper()).idle()
        ScreenCheck.layout(root)
        ScreenCheck.png(root, "profile-card-followed")
        assertEquals(emptyList<String>(), ScreenCheck.problems(root))
        assertTrue(root.findViewById<View>(IdRes2.btn_chat).isShown)
        assertTrue(root.findViewById<View>(IdRes2.btn_stop_mic).isShown)
        assertTrue(ScreenCheck.shown(root).none { it is TextView && it.text.toString() == "Follow" })
    }

    @Test
    fun anchorSetsAViewerAsManagerFromTheCardsMenu() {
        val room = ViewerRoom.create()
        runBlocking { ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java).loginCellphone(1, "{}", "urs-anchor") }
        Session2.updateProfile(Profile().apply { userId = room.anchorId })
        // the anchor's own room: its entry carries the start-live info
        room.detail.enterLive = EnterLive(emptyList(), 0).apply { startLiveInfo = StartLiveInfo() }
        room.enter()

        val card = openCard(room, room.viewerId)
        assertTrue(shows(card.requireView(), "Fan"))
        card.requireView().findViewById<View>(ViewResourceIds.moreEntry).performClick()
        val menu = shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow
        assertTrue(menu.isShowing)
        // its bindings (the actions' click listener) run on the next frame
        shadowOf(Looper.getMainLooper()).idle()

        menu.contentView.findViewById<View>(IdRes.setManager).performClick()
        waitFor { server.hits("mimo/anchor/user/list/add") > 0 }
        assertEquals(1, server.hits("mimo/anchor/user/list/add"))
    }

    private fun openCard(room: ViewerRoom, userId: String): ProfileFragment {
        KRouter.route(UriRequest(room.activity, "mimolive://nml/live/userinfo?userId=$userId"))
        var card: ProfileFragment? = null
        waitFor {
            card = room.activity.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull()
            card?.view != null && server.hits("mimo/room/info/pop") > 0 && shows(card!!.requireView(), "Fan|Singer")
        }
        return card!!
    }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text?.toString()?.matches(Regex(text)) == true
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }
}
