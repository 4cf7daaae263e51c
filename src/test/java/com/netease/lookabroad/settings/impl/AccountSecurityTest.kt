package com.netease.lookabroad.settings.impl

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.netease.lookabroad.appcommon.ViewIds2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.appcommon.webview.WebViewActivity
import com.netease.lookabroad.appcommon.webview.router.UriRouteHandler
import com.netease.lookabroad.user.activities.AccountBindPhoneActivity
import com.netease.lookabroad.user.binding.LoginFormBinding
import com.netease.lookabroad.user.fragment.LoginPhoneFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Account security, from its settings row: the phone and Facebook rows the server's account list
 * gives (a guest has neither linked), and the unlinked phone row opens the phone binding page;
 * the delete button opens the account-deletion page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSecurityTest {
    private val screen = SettingsScreen()

    @After
    fun tearDown() = screen.close()

    @Test
    fun listsTheServersAccountsAndThePhoneRowOpensBinding() {
        val app = screen.app
        screen.open()
        screen.row(screen.list, app.getString(StringRes2.account_security)).performClick()
        val page = screen.next(AccountSecurityActivity::class.java).get()
        val list = page.findViewById<RecyclerView>(Id.commonList)
        screen.guest.waitFor { screen.layout(list); list.childCount == 3 }
        assertEquals(1, screen.guest.server.hits("middle/account/list"))
        val phone = screen.row(list, app.getString(R.string.account_security_bind_phone))
        val notLinked = app.getString(R.string.account_account_not_bind)
        assertTrue(notLinked in screen.guest.texts(phone))
        assertTrue(notLinked in screen.guest.texts(screen.row(list, app.getString(R.string.account_security_bind_facebook))))

        phone.performClick()
        // the binding page's area code opens the country pick, its countries listed
        val bind = screen.next(AccountBindPhoneActivity::class.java).get()
        bind.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<LoginPhoneFragment>().single()
            .getBinding<LoginFormBinding>("main").formLayout.performClick()
        screen.guest.waitFor { screen.layout(bind.window.decorView); (bind.findViewById<RecyclerView>(ViewIds2.letterIndexList)?.childCount ?: 0) > 0 }
    }

    /** Account deletion: its button opens the account-deletion web page. */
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
