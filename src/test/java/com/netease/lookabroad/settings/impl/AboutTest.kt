/*
 * Walks from the settings list into the About screen and checks its footer version, its row count
 * and three of its actions. The installed version is written into Robolectric's package info
 * before anything opens, and the URI route handler is registered so that web links reach
 * WebViewActivity. SettingsScreen supplies the app, the settings list, row lookup by title, layout
 * and the next started activity. The version row must show the latest-version toast, the privacy
 * row must start WebViewActivity with the privacy URL, and the contact button must put the support
 * address on the clipboard.
 */
package com.netease.lookabroad.settings.impl

import android.app.Application
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.appcommon.webview.WebViewActivity
import com.netease.lookabroad.appcommon.webview.router.UriRouteHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * About, from its settings row: the installed version, the version row (no newer one configured),
 * a protocol row opening its web page, and the contact button copying the support address.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AboutTest {
    /**
     * Each test instance gets its own screen, which is closed after the test.
     */
    private val screen = SettingsScreen()

    @After
    fun tearDown() = screen.close()

    @Test
    fun showsTheVersionAndItsRowsAnswer() {
        val app = screen.app
        // The footer is built from these values as the name followed by the code in parentheses:
        // 2.3.0 and 230 give Version 2.3.0(230).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply { versionName = "2.3.0"; versionCode = 230 }
        // as CommonModuleInit registers it: web links open the web page
        KRouter.addChildHandler(UriRouteHandler(), 198)
        screen.open()
        screen.row(screen.list, app.getString(StringRes2.about)).performClick()
        val about = screen.next(AboutActivity::class.java).get()
        assertEquals("Version 2.3.0(230)", about.findViewById<TextView>(Id.footerText).text.toString())
        val rows = about.findViewById<RecyclerView>(Id.settingsRecyclerView)
        // Rows are laid out before they are looked up by their titles.
        screen.layout(rows)
        assertEquals(7, rows.adapter!!.itemCount)

        screen.row(rows, app.getString(R2.string.settings_about_item_version)).performClick()
        // With no newer version configured, the toast carries the latest-version string, read from
        // the toast view's own message TextView.
        assertEquals(app.getString(R2.string.settings_toast_upgrade_latest_version), ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        screen.row(rows, app.getString(R2.string.settings_about_item_protocol_privacy)).performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The web page's URL travels as the intent's action and must begin with the resolved
        // protocol_loginPrivacy URL.
        assertTrue(web.action!!.startsWith(HostConfig.resolveRawUrl("protocol_loginPrivacy")))
        about.findViewById<View>(R2.id.contact).performClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("help@support.example", clip.getItemAt(0).text.toString())
    }
}
