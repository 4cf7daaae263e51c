/*
 * Routes WebView log messages: debuggable builds print to logcat, and other builds send only the
 * content to a BI log.
 */
package com.netease.cloudmusic.live.hybrid.webview

import android.util.Log
import com.netease.cloudmusic.bilog.BiLog
import com.netease.cloudmusic.utils.AppUtils

object WebViewLog {
    /**
     * The throwable is passed as a lambda so that it is built only in debuggable builds; the
     * release branch never calls it.
     */
    fun log(content: String, throwable: (() -> Throwable)? = null) {
        if (AppUtils.isDebuggable()) {
            if (throwable != null) {
                Log.d("WebView", content, throwable())
            } else {
                Log.d("WebView", content)
            }
        } else {
            BiLog("webview").doBILog(jsonBlock = {
                it["content"] = content
            })
        }
    }

    fun logIfDebug(content: String, throwable: (() -> Throwable)? = null) {
        if (AppUtils.isDebuggable()) {
            log(content, throwable)
        }
    }
}
