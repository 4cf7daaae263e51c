/*
 * Routes http, https and relative URIs. A relative URI is made absolute against the configured
 * domain, using https on the production domain and http elsewhere. If the URL yields a popup style
 * and the context is a FragmentActivity, the page opens in a HalfWebViewDialog with a language
 * query parameter added. Otherwise, extlink=true starts an external ACTION_VIEW intent, and any
 * other URL is routed to the in-app openurl path with the language-tagged URL as its "url"
 * parameter.
 */
package com.netease.lookabroad.appcommon.webview.router

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.core.webview.style.PopupState
import com.netease.cloudmusic.core.webview.style.PopupStyle
import com.netease.lookabroad.appcommon.config.domain.DomainConfig
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.LanguageMap
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.webview.half.HalfWebViewDialog
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

class UriRouteHandler : UriHandler() {

    companion object {
        // Relative paths are resolved against the configured domain.
        fun normalizeUrl(uri: Uri): String {
            var url = uri.toString()
            if (!uri.isAbsolute) {
                if (!url.startsWith("/")) {
                    url = "/$url"
                }
                url = if (DomainConfig.getInstance().isProductionDomain) {
                    "https://${DomainConfig.getInstance().domain}${url}"
                } else {
                    "http://${DomainConfig.getInstance().domain}$url"
                }
            }
            return url
        }
    }

    override fun shouldHandle(request: UriRequest): Boolean {
        val scheme = request.uri.scheme
        // A relative URI has no scheme, so only the isAbsolute check lets it through.
        return scheme == "https" || scheme == "http" || !request.uri.isAbsolute
    }

    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        val url = normalizeUrl(request.uri)
        val popupStyle = PopupStyle.fromUrl(url)
        val context = request.context
        if (popupStyle != null && context is FragmentActivity) {
            val state = PopupState(popupStyle)
            val newUrl = Uri.parse(url).buildUpon().appendQueryParameter("language",
                    LanguageMap.toFront(LanguageHelper.getCurrentLanguage())).build().toString()
            state.content = newUrl
            HalfWebViewDialog.show(context, state)
            callback.onComplete(200)
        } else {
            // extlink is read from the original request URI, not the normalized URL. The external
            // intent gets no language parameter, and it uses NEW_TASK because the context may not
            // be an activity.
            if (request.uri.getQueryParameter("extlink") == "true") {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                val uri = RouteUris.buildPathsUri(listOf("openurl"))
                        .buildUpon()
                        .appendQueryParameter("url", Uri.parse(url).buildUpon().appendQueryParameter("language",
                                LanguageMap.toFront(LanguageHelper.getCurrentLanguage())).build().toString())
                        .build()
                KRouter.route(UriRequest(request.context, uri))
            }
            // Completion is reported as 200 on both non-popup paths, whatever the routed target
            // does.
            callback.onComplete(200)
        }
    }
}
