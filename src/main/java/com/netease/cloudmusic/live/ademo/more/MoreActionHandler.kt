/*
 * Routes a URI request to one of two bottom dialogs. If the request's context is a
 * FragmentActivity, the room detail view model's isEnterLiveFlagged picks MoreDialog or
 * ViewerMoreDialog, and the callback gets 200. Any other context gets 400. shouldHandle accepts
 * every request.
 */
package com.netease.cloudmusic.live.ademo.more

import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.bottom.showBottomDialog
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

class MoreActionHandler : UriHandler() {
    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        val context = request.context
        if (context is FragmentActivity) {
            if (RoomDetailViewModel.fromActivity(context).isEnterLiveFlagged) {
                context.showBottomDialog(MoreDialog::class.java)
            } else {
                context.showBottomDialog(ViewerMoreDialog::class.java)
            }
            callback.onComplete(200)
        } else {
            // No dialog is shown in this case.
            callback.onComplete(400)
        }
    }

    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }
}
