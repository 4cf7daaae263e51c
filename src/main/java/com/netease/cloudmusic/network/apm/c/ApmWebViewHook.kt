/*
 * Hands WebView monitoring setup to the NEWebChromeClient and NEWebLoader agent classes. One
 * enables JavaScript monitoring, and the other wraps a WebViewClient in a delegate and registers
 * it.
 */
package com.netease.cloudmusic.network.apm.c

import android.webkit.WebView
import android.webkit.WebViewClient
import com.netease.mam.agent.webview.NEWebChromeClient
import com.netease.mam.agent.webview.NEWebLoader

/**
 * 接管WebView请求和Js解析监控.
 */
object ApmWebViewHook {
    /**
     * 初始化Js解析监控
     */
    fun initJsMonitor(webView: WebView?, type: Int) {
        NEWebChromeClient.initJSMonitor(webView, type)
    }

    /**
     * 接管WebView的请求和页面加载监控.
     */
    fun wrapWebViewClient(webView: WebView?, client: WebViewClient): WebViewClient {
        val delegate = WebViewClientDelegate(client)
        NEWebLoader.setWebViewClient(webView, delegate)
        // The returned delegate is the instance registered with the loader, not the original
        // client.
        return delegate
    }
}
