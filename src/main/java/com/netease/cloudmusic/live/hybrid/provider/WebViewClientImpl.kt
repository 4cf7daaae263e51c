/*
 * WebView client that turns navigations into bridge calls through its own provider chain, serves
 * resources from the web cache agent when interception is switched on, and reports page start,
 * errors and renderer loss to the host wrapper. A lifecycle observer maintains the resumed flag,
 * which decides whether a page start also sends an onResume event. After a page finishes, its
 * title may be copied to the activity under the same filters as the chrome client, plus a check
 * that rejects hostname-like titles.
 */
package com.netease.cloudmusic.live.hybrid.provider

import android.app.Activity
import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.netease.cloudmusic.core.jsbridge.JsMessage
import com.netease.cloudmusic.core.webcache.res.WebResAgent
import com.netease.cloudmusic.live.hybrid.webview.WebViewConfig
import com.netease.cloudmusic.live.hybrid.webview.WebViewLog
import com.netease.cloudmusic.live.hybrid.webview.WebViewWrapper
import com.netease.cloudmusic.utils.attach
import org.json.JSONObject

open class WebViewClientImpl(
    private val host: WebViewWrapper,
    private val config: WebViewConfig
) : WebViewClient(), BridgeProvider {

    private val urlHandlers = UrlHandlerChain()

    /**
     * Set only by the lifecycle callbacks; stays false when the config has no lifecycle owner.
     */
    private var resumed = false

    init {
        config.lifecycleOwner?.attach(onResume = { resumed = true }, onPause = { resumed = false })
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        WebViewLog.logIfDebug("onPageFinished, url = $url")

        host.onPageStarted(url ?: "")

        val activity: Activity? = if (config.hasUrl) null else config.activity
        val title = view?.title

        if (activity != null) {
            if (!config.isOverlayShowing && !title.isNullOrEmpty()
                && !title.startsWith("https://") && !title.startsWith("http://")
            ) {
                // Titles that look like "host.domain/path" are not shown
                val index = title.indexOf("/")
                // Example: "a.b/c" has a dot before the first slash, so it is dropped; "Live /
                // Room" has no dot before its slash and is shown.
                if (index != -1) {
                    if (title.substring(0, index).contains(".")) {
                        return
                    }
                }
                activity.title = title
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // onResume is sent before onPageStart, and only while the lifecycle owner is resumed.
        if (resumed) {
            host.dispatcher.dispatchEvent("onResume", "")
        }
        host.dispatcher.dispatchEvent("onPageStart", "")

        // JSONObject.quote turns the url into an escaped JS string literal (null becomes an empty
        // literal); the guard makes the script a no-op on pages without window.api.nextPageUrl.
        view?.evaluateJavascript("if(window.api && window.api.nextPageUrl) {window.api.nextPageUrl(${JSONObject.quote(url)})}", null)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        WebViewLog.log("onReceivedError, code=$errorCode, desc=$description, url=$failingUrl")
        host.onReceivedError(errorCode, description ?: "", failingUrl ?: "")
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        return host.onRenderProcessGone(view, detail)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        url?.let {
            view?.let {
                // With the agent's switch off, null lets WebView fetch normally; otherwise the
                // agent's result, which may be null, is returned unchanged.
                if (!WebResAgent.intercept()) {
                    WebViewLog.logIfDebug("interceptRequest close")
                    return null
                }
                return WebResAgent.getRes(url).also {
                    WebViewLog.logIfDebug("interceptRequest, url=$url, response=$it")
                }
            }
        }

        return null
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        // A matched URL is dispatched to the bridge and true cancels the navigation; unmatched
        // URLs fall back to the base class decision.
        val handled = findBridge(url)

        if (handled != null) {
            WebViewLog.logIfDebug("overrideUrl url=$url, jsb=${handled.method}")
            host.dispatcher.handleMessage(handled)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Only providers added through addUrlHandler are consulted; with none added, every URL loads
     * normally.
     */
    override fun findBridge(input: String): JsMessage? {
        urlHandlers.findBridge(input)?.let {
            return it
        }
        return null
    }

    fun addUrlHandler(provider: BridgeProvider) {
        urlHandlers.addHandler(provider)
    }

}
