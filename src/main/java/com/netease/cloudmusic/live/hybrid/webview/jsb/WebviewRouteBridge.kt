/*
 * Navigation bridge calls. A URL can be opened through the router, or a URL found by key can be
 * opened with extra query parameters. Page-level actions are forwarded to the popup host. Hosts
 * are resolved on each call, and the popup-host calls do nothing when that host is absent.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb

import android.net.Uri

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig
import com.netease.cloudmusic.core.router.IRouter
import com.sankuai.waimai.router.core.UriRequest

import app.hybrid.host.HybridHostResolver

import org.json.JSONObject

class WebviewRouteBridge : HybridHostResolver() {

    fun setTitleBarVisibleCopy(visible: Boolean?) {
        visible?.let { getPopupHost()?.setGestureBackEnabled(it) }
    }

    fun dismissPageCopy() {
        getPopupHost()?.showTitleBar()
    }

    /**
     * Uses the full router with FIELD_OPEN_URL only when a navigator exists and allows the URL's
     * scheme. A URL with no scheme is checked as an empty scheme. Any other case goes through
     * routeInternal, with the application context used when there is no activity.
     */
    fun openUrlCopy(url: String?) {
        if (url.isNullOrEmpty()) return
        val context = getActivity() ?: AppContext.getInstance()
        val navigator = getNavigatorHost()
        if (navigator != null && navigator.isUrlAllowed(Uri.parse(url).scheme.orEmpty())) {
            ServiceLocator.instance.getService(IRouter::class.java).route(
                UriRequest(context, url).putField(
                    "FIELD_OPEN_URL", true
                )
            )
        } else {
            ServiceLocator.instance.getService(IRouter::class.java).routeInternal(context, url)
        }
    }

    /**
     * The base URL is the navigator's lookup of url. If there is no navigator or the lookup is
     * null, it comes from the app custom config instead, and an empty result stops the call.
     * Non-null entries of params.params are then appended, so {params:{a:1}} adds ?a=1.
     */
    fun openConfiguredUrlCopy(params: JSONObject, url: String?) {
        if (url.isNullOrEmpty()) return
        val navigator = getNavigatorHost()
        val baseUrl = navigator?.getQueryValue(url)
            ?: ServiceLocator.instance.getService(ICustomConfig::class.java).getAppCustomConfig("", url)
        if (baseUrl.isEmpty()) return
        val paramsJson = params.optJSONObject("params")
        val finalUrl = if (paramsJson != null) {
            val builder = Uri.parse(baseUrl).buildUpon()
            paramsJson.keys().forEach {
                if (!paramsJson.isNull(it)) builder.appendQueryParameter(it, paramsJson.optString(it))
            }
            builder.build().toString()
        } else baseUrl
        getContext()?.let { ServiceLocator.instance.getService(IRouter::class.java).routeInternal(it, finalUrl) }
    }

    fun closePageCopy() {
        getPopupHost()?.showTitleBar()
    }

    fun closeWindowCopy() {
        getPopupHost()?.showTitleBar()
    }

    fun exitPageCopy() {
        getPopupHost()?.showTitleBar()
    }
}
