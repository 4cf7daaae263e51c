/*
 * Turns a home URI path into a "tab_id" extra and starts MainActivity, which resolves that id to a
 * pager position.
 */
package com.netease.lookabroad.main

import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.activity.ActivityHandler

class TabRouteHandler: ActivityHandler(MainActivity::class.java, null) {
    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        val uri = request.uri
        // A URI without a path returns without delegating to the activity handler or invoking the
        // callback.
        val path = uri.path ?: return
        // For example, "/home/profile" gives "tab_mine", and any unlisted path gives "tab_live".
        val tabId = when (path) {
            "/home/like" -> "tab_follow"
            "/home/message" -> "tab_message"
            "/home/profile" -> "tab_mine"
            else -> "tab_live"
        }
        request.putExtra("tab_id", tabId)
        super.handleInternal(request, callback)
    }
}
