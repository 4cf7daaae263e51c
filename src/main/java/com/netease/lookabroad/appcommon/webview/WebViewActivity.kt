/*
 * Hosts a single WebViewFragment in an immersive title-bar activity. onCreate takes the page URL
 * from the intent action and passes it, with display flags, to the fragment as arguments. It also
 * builds a UrlDispatcher, which later receives every URL given to setPageTitle. Back presses go to
 * BackPressHandler fragments first. Right toolbar buttons asked for by the page become TextViews
 * whose clicks are sent back to the page through the fragment's JS bridge callback.
 */
package com.netease.lookabroad.appcommon.webview

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.live.hybrid.bridge.UrlDispatcher
import com.netease.cloudmusic.live.hybrid.ui.TitleBarListener
import com.netease.cloudmusic.live.hybrid.webview.jsb.WebviewButton
import com.netease.cloudmusic.log.tracker.LogTracker
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.ui.NeteaseMusicToolbar
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.AppResourceLayouts
import com.netease.lookabroad.appcommon.ViewIds2
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar

class WebViewActivity : ActivityBase(), TitleBarListener {
    /**
     * Set in onCreate. Until then, setPageTitle does nothing.
     */
    private var webViewContainer: UrlDispatcher<ActivityBase>? = null

    private var initialUrl: String? = null
    private var webViewFragment: WebViewFragment? = null
    /**
     * Remembers the ids of buttons already in the toolbar, so a repeated setRightButtons call with
     * the same id adds nothing.
     */
    private val addedButtonIds = ArrayList<String>()
    /**
     * From EXTRA_GO_BACK. When true, onBackPressed closes the page even if a fragment handled the
     * back press.
     */
    private var goBack = false

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setImmersive(true)
        }
    }

    override fun handleBack() {
        this.onBackPressed()
    }

    /**
     * Only the first button in the list is used. The call returns early if the toolbar is not a
     * NeteaseMusicToolbar or the list is empty.
     */
    override fun setRightButtons(buttons: List<WebviewButton>) {
        val toolbar = immersiveHelper.getToolbar() as? NeteaseMusicToolbar ?: return
        if (buttons.isEmpty()) return
        val button = buttons[0]
        val id = button.id
        // Each button id is added to the toolbar only once
        if (addedButtonIds.contains(id)) return
        addedButtonIds.add(id)
        val textView = TextView(this)
        textView.text = button.title
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        // The button uses the title's text color when the page gives no color or gives one that
        // Color.parseColor rejects.
        if (TextUtils.isEmpty(button.color)) {
            toolbar.titleTextView?.let { textView.setTextColor(it.currentTextColor) }
        } else {
            try {
                textView.setTextColor(Color.parseColor(button.color))
            } catch (e: IllegalArgumentException) {
                toolbar.titleTextView?.let { textView.setTextColor(it.currentTextColor) }
            }
        }
        textView.gravity = Gravity.CENTER
        toolbar.addViewWithGravity(textView, Gravity.END or Gravity.CENTER_VERTICAL, 0, ScreenUtils.dpToPx(30F)) {
            ClickTracker.onClickStart(it)
            // The page receives an onButtonClick event. Its payload names the tapped id; for
            // example, id "share" sends {"buttonId":"share"}.
            webViewFragment?.getJsBridgeCallback()?.dispatchEvent("onButtonClick", "{\"buttonId\":\"${id}\"}")
            ClickTracker.onClickEnd(it)
        }
    }

    companion object {}

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // On API 25 and below, the override configuration is dropped instead of being applied.
        if (Build.VERSION.SDK_INT <= 25) {
            return
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun setPageTitle(url: String) {
        webViewContainer?.handleUrl(url)
    }

    override fun finish() {
        // The keyboard is hidden through the decor view's window token, so it does not stay up
        // over the screen shown next.
        super.finish()
        (this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            window.decorView.windowToken,
            0
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // firstOrNull asks each BackPressHandler fragment in order and stops at the first one that
        // returns true, so later fragments are not asked.
        val bp = supportFragmentManager.fragments.filterIsInstance<BackPressHandler>()
            .toList()
            .firstOrNull { fragment ->
                val handle = fragment.onBackPressed()
                handle
            }
        // The page closes when no fragment consumed the press, or always when goBack is set.
        if (bp == null || goBack) {
            finishOrBack(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceLayouts.LAYOUT_ACTIVITY_WEB_LIVE)
        val webViewFragment = WebViewFragment()
        // The intent action holds the page URL. A null or empty action becomes "", which the
        // fragment's onLoadData then skips loading.
        var queryStr: String? = intent.action
        if (queryStr.isNullOrEmpty()) {
            queryStr = ""
        }
        initialUrl = queryStr
        val arg = Bundle().apply {
            putString("initial_url", queryStr)
            putBoolean("show_load_view", intent.getBooleanExtra("show_load_view", false))
            putString("title", intent.getStringExtra("title"))
        }
        goBack = intent.getBooleanExtra("EXTRA_GO_BACK", false)
        webViewFragment.arguments = arg
        // commitAllowingStateLoss lets the fragment be attached even if state has already been
        // saved.
        supportFragmentManager.beginTransaction()
            .replace(ViewIds2.VIEW_WEB_CONTAINER, webViewFragment)
            .commitAllowingStateLoss()
        this.webViewFragment = webViewFragment
        // The dispatcher gets the status_bar_type handler, so URLs sent through setPageTitle can
        // switch the status bar style.
        val helper = UrlDispatcher(
            immersiveHelper, createImmersiveCallback(),
            listOf(
                StatusBarTypeHandler(immersiveHelper)
            )
        )
        webViewContainer = helper
        if (LogTracker.enabled && AppUtils.isDebuggable()) {
            finish()
        }
    }

    override fun getAnalyticsParams(): Array<Any?> {
        // The result is always a key/value pair, with "" when no URL was recorded.
        return arrayOf("url", initialUrl ?: "")
    }
}
