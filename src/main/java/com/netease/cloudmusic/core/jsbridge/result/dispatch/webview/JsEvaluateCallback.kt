/*
 * Builds a window.MNBCallback call from a response and runs it in the WebView through
 * evaluateJavascript, passing a null second argument, the success callback name, true and the raw
 * JSON.
 */
package com.netease.cloudmusic.core.jsbridge.result.dispatch.webview

import android.webkit.WebView
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import java.util.Locale

class JsEvaluateCallback {
    fun evaluate(webView: WebView, result: JsResponse) {
        val js = String.format(
                Locale.US,
                "javascript:window.MNBCallback(%d, %s, %s, %b, %s)",
                result.timestamp,
                null,
                result.header.successCallback,
                true,
                result.rawJson
        )
        webView.evaluateJavascript(js, null)
    }
}
