/*
 * Chrome client for a wrapped WebView that answers location prompts with a dialog on the
 * configured activity and treats every JS prompt as a bridge message for the host's dispatcher. It
 * also forwards load progress to the host and copies suitable page titles to the activity.
 */
package com.netease.cloudmusic.live.hybrid.provider

import android.app.Activity
import android.app.AlertDialog
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.netease.cloudmusic.live.hybrid.webview.WebViewConfig
import com.netease.cloudmusic.live.hybrid.webview.WebViewLog
import com.netease.cloudmusic.live.hybrid.webview.WebViewWrapper
import com.netease.cloudmusic.network.apm.c.ApmWebViewHook

open class ChromeProgressClient(
    private val host: WebViewWrapper,
    private val config: WebViewConfig
) : WebChromeClient() {

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        val activity: Activity? = config.activity
        // With no live activity no dialog can be shown, so the origin is denied at once and the
        // decision is not retained (third argument false).
        if (activity == null || activity.isFinishing) {
            callback?.invoke(origin, false, false)
            return
        }
        // OK, Cancel and back or outside dismissal each invoke the callback once, and none asks
        // WebView to retain the decision.
        AlertDialog.Builder(activity)
            .setMessage("$origin wants to use your location")
            .setPositiveButton(android.R.string.ok) { _, _ -> callback?.invoke(origin, true, false) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.invoke(origin, false, false) }
            .setOnCancelListener { callback?.invoke(origin, false, false) }
            .show()
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {

        WebViewLog.logIfDebug("onJsPrompt, message = $message")
        // The prompt text is the bridge payload; confirming and returning true suppresses the
        // native prompt dialog so the page is not left waiting.
        host.dispatcher.handleMessage(message)
        result?.confirm()
        return true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {

        WebViewLog.logIfDebug("onProgressChanged, $newProgress")

        // JS monitoring is set up only when progressVisible2 is enabled; the host receives the
        // progress either way.
        if (config.progressVisible2) {
            ApmWebViewHook.initJsMonitor(view, newProgress)
        }

        host.onProgressChanged(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        WebViewLog.logIfDebug("onReceivedTitle, $title")
        // Titles are applied only when the config has no url and an activity exists; empty titles,
        // titles while an overlay is showing, and bare http(s) URLs are skipped.
        val activity: Activity? = if (config.hasUrl) null else config.activity
        if (activity != null) {
            if (!config.isOverlayShowing && !title.isNullOrEmpty()
                && !title.startsWith("https://") && !title.startsWith("http://")
            ) {
                activity.title = title
            }
        }
    }

}
