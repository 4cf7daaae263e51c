/*
 * Router handler that accepts every request and broadcasts the URI's "ws" query parameter as the
 * viewer_url extra under the statistic viewer-url action, then completes the route with code 200.
 */
package com.netease.cloudmusic.core.statistic.router

import android.content.Intent
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.statistic.StatisticActions
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

class BilogViewerConnect : UriHandler() {
    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }

    override fun handleInternal(uriRequest: UriRequest, chain: UriCallback) {
        // If the URI has no ws parameter this is null, and the broadcast still goes out with a
        // null viewer_url extra.
        val url = uriRequest.uri.getQueryParameter("ws")
        val application = AppContext.getApplication()
        val intent = Intent(StatisticActions.setViewerUrlAction)
        intent.putExtra("viewer_url", url)
        application.sendBroadcast(intent)
        chain.onComplete(200)
    }
}
