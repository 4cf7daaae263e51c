/*
 * Base state for a chat session keyed by id: last message, timing, pin, unread count and display
 * text.
 */
package com.netease.lookabroad.privateMsg.session

import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

abstract class AbsSession(
    val id: String
) : AbsModel() {

    var lastMsg : SingleMessage? = null
    var time = 0L
    var top = false
    var topTime = 0L
    var unreadCount = 0
    @Volatile
    var updating = false
    /**
     * Prefers the last message's time, else the stored session time.
     */
    val lastUpdateTime : Long
        get() = lastMsg?.time ?: time
    var type = SessionTypeEnum.None
    var showContent : CharSequence = ""

}
