package com.netease.lookabroad.message

import com.sankuai.waimai.router.activity.ActivityHandler
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriRequest

/**
 * Route `/message/list`: the message list of the home screen, i.e. the main activity on its
 * message tab (the tab id MainActivity resolves, as the `/home/message` route passes it).
 */
class HomeMessageRouteHandler : ActivityHandler("com.netease.lookabroad.main.MainActivity", null) {
    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        request.putExtra("tab_id", "tab_message")
        super.handleInternal(request, callback)
    }
}
