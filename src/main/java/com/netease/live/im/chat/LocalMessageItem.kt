/*
 * Chat row of type 2 for a local message; absMessage and enabled stay mutable and are filled in by
 * ChatItem.createLocal.
 */
package com.netease.live.im.chat

import com.netease.cloudmusic.im.AbsMessage
import com.netease.nimlib.sdk.msg.model.IMMessage

class LocalMessageItem(message: IMMessage) : ChatItem(2, message.wrapUuid()) {
    val imMessage = message
    var absMessage: AbsMessage? = null
    var enabled = true
}
