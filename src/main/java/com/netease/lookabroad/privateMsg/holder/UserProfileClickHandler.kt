/*
 * Handles a tap on a message's user by routing to the user profile page, with the message user's
 * userId as a query parameter.
 */
package com.netease.lookabroad.privateMsg.holder

import android.view.View
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.sankuai.waimai.router.core.UriRequest

object UserProfileClickHandler : (View, Int, SingleMessage) -> Unit {
    fun openUserProfile(view: View, index: Int, item: SingleMessage) {
        val uri = RouteUris.buildPathUri("live/userprofile")
            .buildUpon()
            .appendQueryParameter("userId", item.user?.userId).build()
        KRouter.route(UriRequest(view.context, uri))
    }

    /**
     * Forwards to openUserProfile so the object can be passed directly as a three-argument click
     * callback.
     */
    override fun invoke(p1: View, p2: Int, p3: SingleMessage) {
        openUserProfile(p1, p2, p3)
    }
}
