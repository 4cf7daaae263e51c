/*
 * Holds the settings for hosting a web page inside a fragment. The constructor fixes the host, a
 * factory that builds the JS bridge dispatcher from fragment, WebView and wrapper, the user agent
 * and the schemas, while everything else is a mutable option with a default. Several values are
 * derived rather than stored: activity and the lifecycle owner come from the host fragment,
 * isOverlayShowing combines dialog and fullscreen, and findCallbackHost searches host, activity
 * and dialog for a SelectionHandler.
 */
package com.netease.cloudmusic.live.hybrid.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.common.selection.SelectionHandler
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.webview.style.PopupStyle
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.live.hybrid.HybridLayoutIds
import com.netease.cloudmusic.live.hybrid.activityresult.ActivityResultListener
import com.netease.cloudmusic.live.hybrid.bridge.ImMessage
import com.netease.cloudmusic.live.hybrid.permission.PermissionCallbacks
import com.netease.cloudmusic.live.hybrid.provider.BridgeProvider
import com.netease.cloudmusic.live.hybrid.webview.widget.LiveWebview
import com.netease.cloudmusic.structure.plugin.Plug
import org.json.JSONObject

open class WebViewConfig(
    val host: Fragment,
    val jsBridgeDispatcher: (Fragment, WebView, WebViewWrapper) -> JsBridgeDispatcher,
    val ua: String,
    val schemas: List<String>
) {
    /**
     * Empty by default, which keeps hasUrl false until a URL is assigned.
     */
    var url: String = ""
    var menuItems: List<ActivityResultListener>? = null
    /**
     * Read through the host on every access, so it is null whenever the fragment is not attached
     * to an activity.
     */
    val activity: FragmentActivity?
        get() = host.activity
    var cacheEnabled: Boolean = true
    var cacheMode: Int = 3
    var timeoutMillis: Long = 0L

    // Falls back to the host fragment when no owner was set
    var lifecycleOwner: LifecycleOwner? = null
        get() {
            return field ?: host
        }

    var dialog: CommonDialogFragment? = null

    var fullscreen: Boolean = false

    /**
     * True when a dialog is set or fullscreen is on; for example, a null dialog with fullscreen
     * true still gives true.
     */
    val isOverlayShowing
        get() = dialog != null || fullscreen

    var webViewHelper: PopupStyle? = null

    var showTitle: Boolean = false

    var hideToolbar: Boolean = false

    var refreshEnabled: Boolean = false

    var autoReload: Boolean = false

    var backEnabled: Boolean = false

    var chromeClient: WebChromeClient? = null

    var webViewClient: WebViewClient? = null

    var actionBar: BridgeProvider? = null

    var javaScriptEnabled: Boolean = true

    var loadingViewFactory: ((parent: FrameLayout) -> Plug<Int>)? = null

    var errorViewFactory: ((parent: FrameLayout) -> Plug<Int>)? = null

    var errorHandler: ((errorCode: Int, description: String?, failingUrl: String?) -> Unit)? = null

    var urlInterceptor: ((url: String) -> String)? = null

    var webViewInitializer: ((webView: LiveWebview) -> Unit)? = null

    var shouldOverrideHandler: ((webView: WebView?, url: String, count: Int) -> Boolean)? = null

    var loadState: PermissionCallbacks? = null

    var reloadOnResume: Boolean = false

    var themeMode: Int = HybridLayoutIds.DEFAULT_ID

    /**
     * Each handler receives the IM message and its wrapper and may return a JSONObject or null,
     * and the list itself may also be null.
     */
    var jsHandlers: List<(message: ImMessage, messageWrapper: MessageWrapper) -> JSONObject?>? = null

    // Checks the host fragment, then its activity, then the dialog
    fun findCallbackHost(): SelectionHandler? {
        // The first match wins, so a fragment that is itself a SelectionHandler hides one
        // implemented by its activity or dialog; null means none of the three implements it.
        if (host is SelectionHandler) return host
        val hostActivity = host.activity
        if (hostActivity is SelectionHandler) return hostActivity
        val currentDialog = dialog
        if (currentDialog is SelectionHandler) return currentDialog
        return null
    }

    val hasUrl
        get() = url.isNotEmpty()

    var progressVisible = false

    /** Install the web view clients through the APM hook, which times page loads. */
    var progressVisible2 = false
}
