/*
 * Router handler that opens the gift panel for the current live room, and only when the request
 * comes from a LiveActivity.
 */
package com.netease.lookabroad.gift

import com.netease.cloudmusic.live.demo.room.LiveActivity
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.gift.panel.GiftPanelFragment
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

class GiftPanelRouteHandler : UriHandler() {
    /**
     * Room detail is used only if already loaded. The current user counts as anchor when anchorId
     * as a string equals the session user id. 200 is reported even when no room detail is
     * available, and any other context gets 400.
     */
    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        val context = request.context
        if (context is LiveActivity) {
            RoomDetailViewModel.fromActivity(context)
                .roomDetail
                ?.apply {
                    GiftPanelFragment.show(
                        context, id,
                        anchorId.toString() == Session2.currentUserId(), anchor,
                        request.uri.path
                    )
                }
            callback.onComplete(200)
        } else {
            callback.onComplete(400)
        }
    }

    /**
     * Accepts every request; the real checks happen in handleInternal.
     */
    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }
}
