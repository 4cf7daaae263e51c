package com.netease.cloudmusic.live.demo.share

import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

class RoomShareRouteHandler : UriHandler() {

    /**
     * Non-FragmentActivity contexts are dropped and completed as a bad request; otherwise the route
     * only posts an event for the presenter to handle.
     */
    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        val context = request.context
        if (context !is FragmentActivity) {
            callback.onComplete(400)
            return
        }

        ServiceLocator.getService(IEventCenter::class.java)
            .get("kaya.room.share")
            .post(Unit)
        callback.onComplete(200)
    }

    /**
     * Every request is accepted by this handler.
     */
    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }

}
