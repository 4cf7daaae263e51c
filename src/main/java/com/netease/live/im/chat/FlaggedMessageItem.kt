/*
 * Chat row of type 3 wrapping a message and a boolean flag, both fixed at creation.
 */
package com.netease.live.im.chat

import com.netease.nimlib.sdk.msg.model.IMMessage

class FlaggedMessageItem(message: IMMessage, flag: Boolean) : ChatItem(3, message.wrapUuid()) {
    val imMessage = message
    val flag = flag
}
