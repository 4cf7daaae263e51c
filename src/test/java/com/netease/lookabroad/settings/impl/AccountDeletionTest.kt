package com.netease.lookabroad.settings.impl

import android.app.Application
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

/** Account deletion, from account security: its button opens the account-deletion web page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountDeletionTest {
    private val screen = SettingsScreen()

    @After
    fun tearDown() = screen.close()

    @Test
    fun deleteButtonOpensTheDeletionPage() {
        // as CommonModuleInit registers it: web links open the web page
        KRouter.addChildHandler(UriRouteHandler(), 198)
        screen.open()
        screen.row(screen.list, screen.app.getString(StringRes2.account_security)).performClick()
        val page = screen.next(AccountSecurityActivity::class.java).get()
        page.findViewById<android.view.View>(R2.id.logoff).performClick()
        val web = shadowOf(screen.app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.action!!.startsWith(HostConfig.resolveRawUrl("protocol_logoff")))
    }
}
