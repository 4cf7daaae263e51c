/*
 * Chat row wrapping a message with a caller-chosen type code, 1 or 5 when built through
 * createMessage.
 */
package com.netease.live.im.chat

import com.netease.nimlib.sdk.msg.model.IMMessage

class MessageItem(type: Int, message: IMMessage) : ChatItem(type, message.wrapUuid()) {
    val imMessage = message
}
