/*
 * Bridge calls at page level. They act on the current activity only when it implements
 * TitleBarListener or is an Activity. Two flags are kept, nav-bar hidden and full-screen, which
 * are only ever set to true and are read back through their getters.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb

import android.app.Activity
import android.net.Uri

import com.netease.cloudmusic.live.hybrid.ui.TitleBarListener
import com.netease.cloudmusic.utils.DeviceUtils2
import com.netease.cloudmusic.utils.NeteaseMusicUtils

import app.hybrid.host.HybridHostResolver

import org.json.JSONObject

class WebviewPageBridge : HybridHostResolver() {
    private var navBarHidden = false
    private var fullScreen = false

    fun setRightButtons(buttons: List<WebviewButton>) {
        val activity = getActivity()
        if (activity is TitleBarListener) activity.setRightButtons(buttons)
    }

    /**
     * Appends every non-null key of params as a query parameter on a fixed base URL. The resulting
     * URL string becomes the page title. For example, {a:1, b:null} gives the base URL followed by
     * ?a=1, and if no key is non-null the title is left unchanged.
     */
    fun sendParamsToPage(params: JSONObject) {
        val builder = Uri.parse("http://www.baidu.com").buildUpon()
        var hasParams = false
        params.keys().forEach {
            if (!params.isNull(it)) {
                builder.appendQueryParameter(it, params.optString(it))
                hasParams = true
            }
        }
        if (hasParams) {
            val activity = getActivity()
            if (activity is TitleBarListener) {
                activity.setPageTitle(builder.build().toString())
            }
        }
    }

    fun echoParams(params: JSONObject): JSONObject = params

    fun hideNavBar() {
        navBarHidden = true
    }

    fun setPageTitle(title: String?) {
        if (title == null) return
        val activity = getActivity()
        if (activity is Activity) activity.setTitle(title)
    }

    /**
     * Returns statusBarHeight and navBarHeight. Both are measured against the activity at call
     * time.
     */
    fun getBarHeights(): JSONObject {
        val json = JSONObject()
        json.put("statusBarHeight", DeviceUtils2.getStatusBarHeight(getActivity()))
        json.put("navBarHeight", NeteaseMusicUtils.getNavBarHeight(getActivity()))
        return json
    }

    fun isNavBarHidden(): Boolean = navBarHidden

    fun enableFullScreen() {
        fullScreen = true
    }

    fun isFullScreen(): Boolean = fullScreen
}
