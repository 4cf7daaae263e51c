/*
 * Data-binding adapter that decides whether the chat live badge is visible and, if so, binds it.
 * Light mode is applied before any visibility check, so it is set even when the badge is hidden.
 */
package com.netease.lookabroad.privateMsg.view

import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter
import com.netease.lookabroad.privateMsg.session.LiveInfo

object LiveStatusBindingAdapter {

    @BindingAdapter("liveInfo", "lightMode", "curRoomNo", "isMeAnchor")
    @JvmStatic
    fun bindLiveStatus(chatLiveStatusView: ChatLiveStatusView, info: LiveInfo?, lightMode: Boolean, curRoomNo: Long, isMeAnchor: Boolean) {
        chatLiveStatusView.setLightMode(lightMode)
        // The badge is hidden when the current user is the anchor.
        if (chatLiveStatusView.context == null || isMeAnchor) {
            chatLiveStatusView.isVisible = false
            return
        }
        // A null info counts as not live, so the badge is hidden.
        if (info?.isLiving == true) {
            chatLiveStatusView.isVisible = true
            chatLiveStatusView.bindLiveInfo(info, curRoomNo)
        } else {
            chatLiveStatusView.isVisible = false
        }
    }

}
