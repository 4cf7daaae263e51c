/*
 * Translates navigation URLs whose scheme is listed in config.schemas into bridge messages,
 * picking the target module and method from the URI path and copying selected query parameters
 * into a JSON payload. Input with any other scheme yields null, so another provider or normal
 * loading can take over. Every message is built with the same trailing arguments: Long.MAX_VALUE,
 * the path and an empty string.
 */
package com.netease.cloudmusic.live.hybrid.provider

import android.net.Uri
import android.util.Pair
import com.netease.cloudmusic.core.jsbridge.JsMessage
import com.netease.cloudmusic.live.hybrid.webview.WebViewConfig
import org.json.JSONObject

class PageLoadClient(private val config: WebViewConfig) : BridgeProvider {

    override fun findBridge(input: String): JsMessage? {
        val uri = Uri.parse(input)

        // Input without a scheme gives a null scheme here.
        if (!config.schemas.contains(uri.scheme)) {
            return null
        }
        val path = uri.path
        return when (path) {
            "/popupinneropenurl" -> {
                val json = JSONObject()
                // A missing query parameter gives null, and JSONObject.put with a null value
                // removes the key, so the payload may be empty.
                json.put("url", uri.getQueryParameter("url"))
                JsMessage(Pair("playlive.popup", "inneropenurl"), json, null, Long.MAX_VALUE, path, "")
            }
            "/popupinnerback" -> {
                JsMessage(Pair("playlive.popup", "innerback"), null, null, Long.MAX_VALUE, path, "")
            }
            "/back", "/close", "/popupclose" -> {
                JsMessage(Pair("navigator", "pop"), null, null, Long.MAX_VALUE, path, "")
            }
            "/popupbg" -> {
                val json = JSONObject()
                json.put("alpha", uri.getQueryParameter("alpha"))
                json.put("color", uri.getQueryParameter("color"))
                JsMessage(Pair("playlive.popup", "bg"), json, null, Long.MAX_VALUE, path, "")
            }
            "/setnavigationtitle" -> {
                val json = JSONObject()
                json.put("title", uri.getQueryParameter("title"))
                JsMessage(Pair("page", "setTitle"), json, null, Long.MAX_VALUE, path, "")
            }
            "/ui" -> {
                val json = JSONObject()
                // The query key read is types, but it is stored in the payload under type.
                json.put("type", uri.getQueryParameter("types"))
                json.put("callback", uri.getQueryParameter("callback"))
                JsMessage(Pair("page", "setUI"), json, null, Long.MAX_VALUE, path, "")
            }
            "/immsg" -> {
                val json = JSONObject()
                // Every query parameter is copied as a string; for a repeated key
                // getQueryParameter keeps only its first value.
                uri.queryParameterNames.forEach {
                    json.put(it, uri.getQueryParameter(it))
                }
                JsMessage(Pair("playlive", "immsg"), json, null, Long.MAX_VALUE, path, "")
            }
            else -> {
                val json = JSONObject()
                json.put("url", input)
                JsMessage(Pair("navigator", "openURL"), json, null, Long.MAX_VALUE, path, "")
            }
        }
    }

}
