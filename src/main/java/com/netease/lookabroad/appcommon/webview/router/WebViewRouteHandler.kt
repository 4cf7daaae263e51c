/*
 * Opens web pages as an activity route. handleInternal first checks the "url" query parameter for
 * a popup style. When one is found and the context is a FragmentActivity, it shows a
 * HalfWebViewDialog and completes with 200; otherwise it defers to the parent ActivityHandler.
 */
package com.netease.lookabroad.appcommon.webview.router

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.core.webview.style.PopupState
import com.netease.cloudmusic.core.webview.style.PopupStyle
import com.netease.lookabroad.appcommon.webview.WebViewActivity
import com.netease.lookabroad.appcommon.webview.half.HalfWebViewDialog
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.activity.ActivityHandler

class WebViewRouteHandler : ActivityHandler() {

    override fun buildIntent(request: UriRequest): Intent {
        val uri = request.uri
        var url = uri.getQueryParameter("url")
        // The query parameter takes priority, and the request field "url" is used only when that
        // value is null or empty.
        if (TextUtils.isEmpty(url)) {
            url = request.getStringField("url")
        }
        val title = uri.getQueryParameter("title")

        return Intent(request.context, WebViewActivity::class.java).apply {
            // The target URL is carried as the intent's action, not as an extra; both it and the
            // title may be null.
            action = url
            putExtra("title", title)
        }
    }

    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        // Unlike buildIntent, this reads only the query parameter, so a URL supplied only as a
        // request field never takes the popup path.
        val url = request.uri.getQueryParameter("url")
        if (url != null) {
            val popupStyle = PopupStyle.fromUrl(url)
            val context = request.context
            if (popupStyle != null && context is FragmentActivity) {
                val state = PopupState(popupStyle)
                state.content = url

                HalfWebViewDialog.show(context, state)
                callback.onComplete(200)
                return
            }
        }
        super.handleInternal(request, callback)
    }
}
