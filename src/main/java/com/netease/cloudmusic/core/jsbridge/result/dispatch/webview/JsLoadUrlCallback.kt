/*
 * Packs response fields into a JSON object and runs window.MNBCallback with it by loading a
 * javascript: URL into the WebView.
 */
package com.netease.cloudmusic.core.jsbridge.result.dispatch.webview

import android.text.TextUtils
import android.webkit.WebView
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.message.JsonBuilder
import java.util.Locale

class JsLoadUrlCallback {
    fun load(webView: WebView, result: JsResponse) {
        val info = JsonBuilder.toJsonString(
                "objectId", result.rawJson,
                "keepLive", result.isSuccess,
                "class", result.module,
                "event", result.dataString
        )
        // An empty or null error callback name is formatted as the bare word null, so the script
        // gets a JavaScript null rather than an empty argument; the info JSON goes in as an object
        // literal.
        val js = String.format(
        Locale.US,
        "javascript:window.MNBCallback(%d, %s, %s, %s)",
        result.timestamp,
        if (TextUtils.isEmpty(result.header.errorCallback)) null else result.header.errorCallback,
        result.header.successCallback,
        info.toString()
        )
        webView.loadUrl(js)
    }
}
