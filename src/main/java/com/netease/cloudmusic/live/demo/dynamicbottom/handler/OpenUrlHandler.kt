/*
 * Routes whatever URI its "url" query parameter holds through IRouter. It completes with 400 when
 * that parameter is missing or empty, and with 200 after routing.
 */
package com.netease.cloudmusic.live.demo.dynamicbottom.handler

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.router.IRouter
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

class OpenUrlHandler : UriHandler() {
    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        val link = request.uri.getQueryParameter("url")

        if (link.isNullOrEmpty()) {
            callback.onComplete(400)
        } else {
            ServiceLocator.get(IRouter::class.java).routeInternal(request.context, link)
            callback.onComplete(200)
        }
    }

    /**
     * Returning true claims every request that reaches this handler, so a request with no url ends
     * in 400 and is not passed on.
     */
    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }
}
