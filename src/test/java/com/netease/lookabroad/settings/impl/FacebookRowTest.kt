/*
 * Tests the Facebook row of account security in two states. facebookRow opens settings, goes to
 * AccountSecurityActivity and lays its list out until three rows exist, then returns the Facebook
 * row. Unlinked, a click must start FacebookTransparentActivity. For the linked case, a phone and
 * a Facebook account are first bound through the login API's Retrofit service, and a click must
 * then open AccountUnbindFacebookActivity showing the bound account name.
 */
package com.netease.lookabroad.settings.impl

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import app.login.middle.datasource.MiddleLoginApi
import com.netease.live.login.abroad.activity.FacebookTransparentActivity
import com.netease.live.login.meta.MiddleLoginType
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.user.activities.AccountUnbindFacebookActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Facebook row of account security: unlinked, it starts the Facebook step; linked beside a
 * phone, it opens the unlink page for the server's Facebook binding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FacebookRowTest {
    private val screen = SettingsScreen()

    @After
    fun tearDown() = screen.close()

    private fun facebookRow(): android.view.View {
        screen.open()
        screen.row(screen.list, screen.app.getString(StringRes2.account_security)).performClick()
        val list = screen.next(AccountSecurityActivity::class.java).get().findViewById<RecyclerView>(Id.commonList)
        // The rows appear only after the account list loads, so the list is laid out again on each
        // check until three children exist.
        screen.guest.waitFor { screen.layout(list); list.childCount == 3 }
        return screen.row(list, screen.app.getString(R.string.account_security_bind_facebook))
    }

    @Test
    fun unlinkedRowStartsTheFacebookStep() {
        facebookRow().performClick()
        assertEquals(FacebookTransparentActivity::class.java.name, shadowOf(screen.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun linkedRowOpensTheUnlinkPage() {
        // runBlocking runs the suspending API calls to completion before the screen opens, so the
        // list loads with both bindings in place.
        runBlocking {
            val api = ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java)
            // Facebook is bound alongside a phone, the case in which the row opens the unlink
            // page.
            api.bindMobile("{}", "+62 81234567")
            api.bindSns("{}", "fb-1", MiddleLoginType.Facebook.type)
        }
        facebookRow().performClick()
        val unlink = screen.next(AccountUnbindFacebookActivity::class.java).get()
        // The unlink page's bind info carries fb-1, the Facebook account id bound above.
        assertEquals("fb-1", unlink.bindInfo!!.accountName)
    }
}
