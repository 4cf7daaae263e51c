package com.netease.lookabroad.appcommon.webview

import android.content.Context
import android.webkit.WebSettings

/** The user agent of the app's web pages: the system WebView's, followed by the app and version. */
object UserAgentProvider {
    @JvmStatic
    fun getUserAgent(context: Context): String {
        val system = runCatching { WebSettings.getDefaultUserAgent(context) }.getOrNull() ?: ""
        val version = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: ""
        return "$system SampleApp/$version".trim()
    }
}
