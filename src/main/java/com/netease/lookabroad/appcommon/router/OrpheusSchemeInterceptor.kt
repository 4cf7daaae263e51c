package com.netease.lookabroad.appcommon.router

import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.core.g_2
import com.sankuai.waimai.router.core.i_2

class OrpheusSchemeInterceptor : i_2 {
    override fun a(request: UriRequest, callback: g_2) {
        // The scheme is rewritten to mimolive and the request is routed again; 200 then stops the
        // current chain.
        if (request.o().scheme == "orpheus") {
            val uri = request.o().buildUpon().scheme("mimolive").build();
            request.i0(uri)

            KRouter.route(request)

            callback.b(200)
        } else {
            callback.a()
        }
    }
}
