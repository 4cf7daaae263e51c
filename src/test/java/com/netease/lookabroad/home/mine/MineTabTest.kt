/*
 * Exercises the Me tab for three kinds of user built by MineTab: an anchor with a live room and
 * one fan, a user who never went live, and an anonymous guest. Each test opens the tab, waits
 * until the profile text appears, then reads the shown texts in layout order. It checks counts by
 * their position next to a label, checks the vertical order of sections through text bounds, and
 * checks taps through the next started intent. For the guest, the session is overwritten after
 * MineTab has signed a user in.
 */
package com.netease.lookabroad.home.mine

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import app.login.middle.datasource.MiddleLoginApi
import com.netease.live.login.meta.MiddleUserAccountStatus
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.user.activities.LoginActivity
import kotlinx.coroutines.runBlocking
import com.netease.lookabroad.home.feed.FeedScreen
import com.netease.lookabroad.home.feed.FeedScreen.waitFor
import com.netease.play.player.listen.viewer.ListenPlayerTest
import org.robolectric.annotation.Config
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.home.impl.R
import com.netease.lookabroad.settings.impl.SettingsActivity
import com.netease.lookabroad.user.activities.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Me tab (MineFragment in MainActivity) with the user's page info from the API stand-in. */
@RunWith(RobolectricTestRunner::class)
// the start chain's sandbox (TestBaeApplication starts the app with the API stand-in)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the live tab's big card plays the anchor's room: its player without the native libraries
@Config(shadows = [ListenPlayerTest.EngineLogSwitch::class],
    instrumentedPackages = ["com.netease.cloudmusic.media.player.MediaPlayerProxy"])
class MineTabTest {

    @Test
    fun anchorsCardShowsItsCountsAndTheEntriesOpenTheirPages() {
        val tab = MineTab(anchor = true)
        // The live tab's big card plays the anchor's room, so the player service must be bound
        // before the activity starts.
        FeedScreen.bindPlayer()
        tab.open()
        // The anchor's nickname appears only once the page info has loaded; reading the texts
        // before that would find placeholder counts.
        waitFor { "Singer" in tab.shown() }
        val shown = tab.shown()
        // one fan, following nobody, no coins yet
        assertEquals(listOf("1", "Fans"), shown.subList(shown.indexOf("Fans") - 1, shown.indexOf("Fans") + 1))
        assertEquals("0", shown[shown.indexOf("Following") - 1])
        assertTrue(shown.containsAll(listOf("Coins", "Admins", "Muted users", "Wallet", "Feedback", "Help centre")))
        // the header card, then the live centre, then the entries, one below the other
        assertTrue(tab.bounds("Fans").bottom <= tab.bounds("Admins").top)
        assertTrue(tab.bounds("Admins").bottom <= tab.bounds("Wallet").top)

        val anchorNo = shown.first { it.startsWith("ID: ") }
        // Tapping the "ID: " line copies the bare number to the clipboard, without its prefix.
        tab.tap(anchorNo)
        val clip = tab.page.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(anchorNo.removePrefix("ID: "), clip.primaryClip!!.getItemAt(0).text)

        tab.tap("Settings")
        assertEquals(SettingsActivity::class.java.name, tab.started().component!!.className)
        tab.tap("Wallet")
        // HostConfig.resolveRawUrl gives the wallet page's base URL; the started intent's action
        // must begin with it.
        assertTrue(tab.started().action!!.startsWith(HostConfig.resolveRawUrl("user_wallet")))
        tab.tap("Admins")
        // The admin list link must carry both the current language and the anchor's own user id.
        assertTrue(tab.started().action!!.contains("anchorCenter_adminList?language=en-US&anchorId=${tab.userId}"))
        tab.tap("Singer")
        val profile = tab.started()
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        // The profile page receives the user through the userId query parameter of its data URI.
        assertEquals(tab.userId, profile.data!!.getQueryParameter("userId"))
        tab.tap(R.id.searchButton)
        assertEquals("mimolive://nml/home/search", tab.started().data.toString())
        tab.tap(R.id.createLookButton)
        assertEquals("mimolive://nml/look/create", tab.started().data.toString())
    }

    @Test
    fun aUserWhoNeverWentLiveHasNoLiveCentre() {
        // This user never went live, so the live-centre entries such as "Admins" must be missing
        // while Wallet stays.
        val tab = MineTab(anchor = false)
        tab.open()
        waitFor { "Fan" in tab.shown() }
        assertFalse("Admins" in tab.shown())
        assertTrue("Wallet" in tab.shown())
        assertTrue(tab.bounds("Fan").bottom <= tab.bounds("Wallet").top)
    }

    @Test
    fun aGuestGetsTheShortHeaderThatLeadsToTheLoginPage() {
        val tab = MineTab(anchor = false)
        // The guest id comes from the server's anonymous login. The session's status is then set
        // to anonymous, which selects the short header.
        val guest = runBlocking { ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java).loginAnonymous().data!!.userId!! }
        Session2.updateProfile(Profile().apply { userId = guest; status = MiddleUserAccountStatus.Anonymous.status })
        tab.open()
        assertFalse("Live centre" in tab.shown())
        assertTrue(tab.bounds("My profile").bottom <= tab.bounds("Wallet").top)
        tab.tap("My profile")
        val login = tab.started()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login page carries the profile route in EXTERNAL_URI_REQUEST, so it can return there
        // after signing in.
        assertEquals("mimolive://nml/home/profile", login.getParcelableExtra<Uri>("EXTERNAL_URI_REQUEST").toString())
    }
}
