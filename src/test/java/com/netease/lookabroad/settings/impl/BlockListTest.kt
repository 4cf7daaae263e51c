/*
 * Checks that the settings block-list row opens WebViewActivity and that its web view loads the
 * block-list page for the signed-in user. The URI route handler is registered and
 * IMServiceRegistry is initialised before the settings screen opens. The web fragment is then
 * taken from the activity's web container. Robolectric's WebView shadow supplies the last loaded
 * URL, whose prefix and anchorId parameter are checked.
 */
package com.netease.lookabroad.settings.impl

import android.app.Application
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.im.IMServiceRegistry
import com.netease.lookabroad.appcommon.ViewIds2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.appcommon.webview.WebViewActivity
import com.netease.lookabroad.appcommon.webview.router.UriRouteHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The block-list row opens the anchor-centre block-list web page, whose page loads it for the user
 * the API stand-in signed in (anchorId).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlockListTest {
    private val screen = SettingsScreen()

    @After
    fun tearDown() = screen.close()

    @Test
    fun rowOpensTheBlockListPageOfTheSignedInUser() {
        // as CommonModuleInit registers it: web links open the web page
        KRouter.addChildHandler(UriRouteHandler(), 198)
        IMServiceRegistry.init()
        screen.open()
        screen.row(screen.list, screen.app.getString(StringRes2.block_list)).performClick()
        val page = screen.next(WebViewActivity::class.java).get()
        val fragment = page.supportFragmentManager.findFragmentById(ViewIds2.VIEW_WEB_CONTAINER) as Fragment
        val webView = fragment.requireView().findViewById<WebView>(com.netease.cloudmusic.live.hybrid.R.id.webview)
        // Robolectric renders no pages; its WebView shadow records the last URL handed to the view
        // for loading.
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertTrue(url.toString().startsWith(HostConfig.resolveRawUrl("anchorCenter_blackList")))
        // anchorId must equal the id the guest is signed in with.
        assertEquals(screen.guest.myId, url.getQueryParameter("anchorId"))
    }
}
