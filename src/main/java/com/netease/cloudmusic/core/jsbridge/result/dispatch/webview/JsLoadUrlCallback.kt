package com.netease.cloudmusic.core.jsbridge.result.dispatch.webview

import android.text.TextUtils
import android.webkit.WebView
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.message.JsonBuilder
import java.util.Locale

class JsLoadUrlCallback {
    fun load(webView: WebView, result: JsResponse) {
        val info = JsonBuilder.factory.toJsonString(
                "objectId", result.rawJson,
                "keepLive", result.isSuccess,
                "class", result.module,
                "event", result.data
        )
        val js = String.format(
        Locale.US,
        "javascript:window.MNBCallback(%d, %s, %s, %s)",
        result.timestamp,
        if (TextUtils.isEmpty(result.header.callbackId)) null else result.header.callbackId,
        result.header.callbackName,
        info.toString()
        )
        webView.loadUrl(js)
    }
}
