/*
 * GET request for web resources; init sets the method explicitly on top of GetRequest2.
 */
package com.netease.cloudmusic.core.webcache.res

import com.netease.cloudmusic.network.request.GetRequest2

class WebResRequest(url: String) : GetRequest2<WebResRequest>(url) {
    init {
        method = "GET"
    }
}
