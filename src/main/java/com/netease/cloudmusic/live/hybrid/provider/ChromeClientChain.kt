/*
 * Fans WebView chrome callbacks out to an ordered list of WebChromeClient delegates registered
 * through addClient. Callbacks with no return value are passed to every delegate in registration
 * order. Callbacks that return Boolean stop at the first delegate that returns true and report
 * true, so earlier registrations take priority. If no delegate claims the event, false is returned
 * and WebView treats it as unhandled. The video poster and loading progress view are not delegated
 * and come from the base class.
 */
package com.netease.cloudmusic.live.hybrid.provider

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class ChromeClientChain : WebChromeClient() {

    /**
     * Registration order is call order; the list is only appended to, never cleared or reordered
     * here.
     */
    private val clients = arrayListOf<WebChromeClient>()

    /**
     * Adding a delegate that is already present (by equals) is ignored, so the same client is not
     * invoked twice for one callback.
     */
    fun addClient(d: WebChromeClient) {
        if (!clients.contains(d)) {
            clients.add(d)
        }
    }

    /**
     * Not forwarded: any poster a delegate would supply is ignored and the base WebChromeClient
     * result is returned.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        return super.getDefaultVideoPoster()
    }

    override fun getVideoLoadingProgressView(): View? {
        return super.getVideoLoadingProgressView()
    }

    /**
     * Every delegate receives the same callback object, so more than one of them may invoke it.
     */
    override fun getVisitedHistory(callback: ValueCallback<Array<out String>>?) {
        clients.forEach { it.getVisitedHistory(callback) }
    }

    override fun onCloseWindow(view: WebView?) {
        clients.forEach { it.onCloseWindow(view) }
    }

    /**
     * Example: with delegates A then B, where A returns true, B never sees the message and true is
     * returned.
     */
    override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
        clients.forEach {
            if (it.onConsoleMessage(message)) {
                return true
            }
        }
        return false
    }

    /**
     * Only the first delegate returning true gets to act on resultMsg as the claimant; later
     * delegates are not asked.
     */
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        clients.forEach {
            if (it.onCreateWindow(view, isDialog, isUserGesture, resultMsg)) {
                return true
            }
        }
        return false
    }

    override fun onGeolocationPermissionsHidePrompt() {
        clients.forEach { it.onGeolocationPermissionsHidePrompt() }
    }

    /**
     * Every delegate receives the same callback, so the origin may be answered more than once if
     * several delegates respond.
     */
    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        clients.forEach { it.onGeolocationPermissionsShowPrompt(origin, callback) }
    }

    override fun onHideCustomView() {
        clients.forEach { it.onHideCustomView() }
    }

    /**
     * The first delegate to return true owns result and must confirm or cancel it; returning false
     * leaves WebView to show its own dialog.
     */
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        clients.forEach {
            if (it.onJsAlert(view, url, message, result)) {
                return true
            }
        }
        return false
    }

    override fun onJsBeforeUnload(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        clients.forEach {
            if (it.onJsBeforeUnload(view, url, message, result)) {
                return true
            }
        }
        return false
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        clients.forEach {
            if (it.onJsConfirm(view, url, message, result)) {
                return true
            }
        }
        return false
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        clients.forEach {
            if (it.onJsPrompt(view, url, message, defaultValue, result)) {
                return true
            }
        }
        return false
    }

    override fun onJsTimeout(): Boolean {
        clients.forEach {
            if (it.onJsTimeout()) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike the JS dialog callbacks, permission requests carry no claim flag, so every delegate
     * sees each request.
     */
    override fun onPermissionRequest(request: PermissionRequest?) {
        clients.forEach { it.onPermissionRequest(request) }
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        clients.forEach { it.onPermissionRequestCanceled(request) }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        clients.forEach { it.onProgressChanged(view, newProgress) }
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        clients.forEach { it.onReceivedIcon(view, icon) }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        clients.forEach { it.onReceivedTitle(view, title) }
    }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        clients.forEach { it.onReceivedTouchIconUrl(view, url, precomposed) }
    }

    override fun onRequestFocus(view: WebView?) {
        clients.forEach { it.onRequestFocus(view) }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        clients.forEach { it.onShowCustomView(view, callback) }
    }

    /**
     * Returning true means the claiming delegate must later deliver a value to callback; delegates
     * after it are not asked.
     */
    override fun onShowFileChooser(
        view: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        params: FileChooserParams?
    ): Boolean {
        clients.forEach {
            if (it.onShowFileChooser(view, callback, params)) {
                return true
            }
        }
        return false
    }

    /**
     * Forwarded independently of the two-argument overload above, so each delegate gets exactly
     * the variant WebView called.
     */
    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
        clients.forEach { it.onShowCustomView(view, requestedOrientation, callback) }
    }

}
