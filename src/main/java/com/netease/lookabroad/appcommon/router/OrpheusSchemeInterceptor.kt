/*
 * Rewrites orpheus-scheme requests to the mimolive scheme, routes the changed request again
 * through KRouter and completes the current chain with 200; any other scheme continues unchanged.
 */
package com.netease.lookabroad.appcommon.router

import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriInterceptor

class OrpheusSchemeInterceptor : UriInterceptor {
    override fun intercept(request: UriRequest, callback: UriCallback) {
        if (request.uri.scheme == "orpheus") {
            val uri = request.uri.buildUpon().scheme("mimolive").build();
            request.setUri(uri)

            // The same request object is routed again, and since its scheme is now mimolive, this
            // interceptor passes it on when it sees it again.
            KRouter.route(request)

            callback.onComplete(200)
        } else {
            callback.onNext()
        }
    }
}
