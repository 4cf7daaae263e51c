/*
 * Service contract for WebView setup: it resets cookies, supplies the user agent, and builds JS
 * bridge and legacy dispatchers bound to a fragment and its WebView.
 */
package com.netease.cloudmusic.core.webview

import android.content.Context
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher

interface IWebviewService:INoProguard {

    fun resetCookie(webview:WebView)

    fun getJSDispatcher(fragment: Fragment, webView: WebView):JsBridgeDispatcher

    fun getUa(context: Context):String

    /**
     * The companion constants Music (1) and Look (2) are the Int values defined here for type.
     */
    fun getLegacyDispatcher(type:Int,fragment: Fragment, webView: WebView):ILegacyDispatcher

    companion object{
        const val Music=1
        const val Look=2
    }
}
