/*
 * Configures a full-screen, transparent WebView page for live hybrid content on top of
 * WebViewConfig. The init block sets the page flags, a WebView setup hook, a loading view that
 * shows a PendantPlugin tied to the given owner, and the URL rewriter. BridgeFactory builds a
 * LiveJsBridge for each page. A caller-supplied urlInterceptor replaces UrlDecorator.
 */
package com.netease.cloudmusic.live.demo.webpage

import android.graphics.Color
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.live.demo.inject.gift.PendantPlugin
import com.netease.cloudmusic.live.hybrid.webview.WebViewConfig
import com.netease.cloudmusic.live.hybrid.webview.WebViewWrapper
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.lookabroad.appcommon.webview.UserAgentProvider
import com.netease.lookabroad.appcommon.webview.bridge.LiveJsBridge

class LiveHybridPage(
    host: Fragment,
    owner: LifecycleOwner,
    urlInterceptor: ((String) -> String)? = null
) : WebViewConfig(
    host,
    BridgeFactory,
    UserAgentProvider.getUserAgent(host.requireContext()),
    listOf("mimolive", "orpheus")
) {

    init {
        lifecycleOwner = owner
        fullscreen = true
        javaScriptEnabled = true
        showTitle = true
        autoReload = false
        cacheEnabled = false
        webViewInitializer = {
            with(it) {
                setBackgroundColor(Color.TRANSPARENT)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                settings.run {
                    setSupportZoom(true)
                    layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                    savePassword = false
                }
            }
        }
        loadingViewFactory = {
            PendantPlugin(ViewGroupWrapper(it), owner)
        }

        this.urlInterceptor = urlInterceptor ?: UrlDecorator
    }

    private object BridgeFactory : (Fragment, WebView, WebViewWrapper) -> JsBridgeDispatcher {
        override fun invoke(f: Fragment, v: WebView, w: WebViewWrapper): JsBridgeDispatcher {
            return LiveJsBridge(f, v)
        }

    }

    private object UrlDecorator : (String) -> String {
        override fun invoke(link: String): String {
            val url = Uri.parse(link)
            // psm is appended even when the link already carries one, so the key can appear twice.
            return url.buildUpon().run {
                appendQueryParameter("psm", "large")
                if (!url.isAbsolute) {
                    scheme("http")
                }
                build().toString()
            }
        }
    }
}
