/*
 * UI bridge calls that mostly forward to the popup host to change title bar color, visibility and
 * title text. Colors arrive as hex strings, with a separate alpha given as a fraction.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb

import android.graphics.Color
import android.net.Uri

import androidx.core.graphics.ColorUtils

import com.netease.cloudmusic.bottom.BottomDialogs
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.router.IRouter

import app.hybrid.host.HybridHostResolver

import java.net.URLDecoder
import java.net.URLEncoder
import java.util.regex.Pattern

import org.json.JSONObject

class WebviewUiHandler : HybridHostResolver() {

    fun showBottomDialog(type: String) {
        getActivity()?.let { BottomDialogs.dismissForActivity(it) }
    }

    /**
     * Empty color becomes white, a missing "#" is added, and three-digit shorthand is doubled, so
     * "f0a" becomes "#ff00aa". Alpha "0.5" scales to 127. A non-numeric alpha or an unparseable
     * color throws.
     */
    fun setBackgroundColorAlpha(alpha: String, color: String) {
        var realColor = color
        if (realColor.isNotEmpty()) {
            if (!realColor.contains("#")) {
                realColor = "#$realColor"
            }
        } else {
            realColor = "#ffffff"
        }
        if (Pattern.matches("^#([0-9a-fA-F]{3})$", realColor)) {
            val chars = realColor.toCharArray()
            if (chars.size == 4) {
                realColor = "#" + chars[1] + chars[1] + chars[2] + chars[2] + chars[3] + chars[3]
            }
        }
        val colorInt = ColorUtils.setAlphaComponent(Color.parseColor(realColor), (alpha.toFloat() * 255).toInt())
        getPopupHost()?.setTitleBarColor(colorInt)
    }

    fun hideView() {
        getPopupHost()?.hideTitleBar()
    }

    /**
     * With a popup host, the URL is decoded and shown as the title text. Without one, the
     * undecoded URL is routed.
     */
    fun openDecodedUrl(url: String) {
        val host = getPopupHost()
        if (host != null) {
            host.setTitleText(URLDecoder.decode(url, "UTF-8"))
        } else {
            getContext()?.let { ServiceLocator.instance.getService(IRouter::class.java).routeInternal(it, url) }
        }
    }

    /**
     * All of params is nested under "vertical" and attached as the popupopen query parameter on
     * params.url. A missing url gives an empty base.
     */
    fun openPopup(params: JSONObject) {
        val url = params.optString("url")
        val json = JSONObject()
        json.put("vertical", params)
        val builder = Uri.parse(url).buildUpon()
        builder.appendQueryParameter("popupopen", json.toString())
        getContext()?.let { ServiceLocator.instance.getService(IRouter::class.java).routeInternal(it, builder.build()) }
    }

    fun dismiss() {
        getPopupHost()?.showTitleBar()
    }

    fun setIdentifier(identifier: String) {
        // Does nothing.
    }
}
