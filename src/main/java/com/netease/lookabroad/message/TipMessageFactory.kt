package com.netease.lookabroad.message

import com.netease.cloudmusic.common.AppContext
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.privateMsg.meta.msg.SystemMessage
import com.netease.lookabroad.privateMsg.meta.msg.TipMessage
import com.netease.lookabroad.R
import com.netease.nimlib.sdk.msg.MessageBuilder

/**
 * Local tip rows of a private chat, each on a never-sent message in the same session at the time
 * of the message it belongs to.
 */
object TipMessageFactory {

    /** The time row shown with [message]. */
    @JvmStatic
    fun createTimeTipMessage(message: SingleMessage): TipMessage = TipMessage(localMessage(message))

    /** The warning shown once when [message] holds a dangerous word; deleted together with it. */
    @JvmStatic
    fun createDangerousTipMessage(message: SingleMessage): SingleMessage = SystemMessage(
        localMessage(message),
        AppContext.getInstance().getString(R.string.message_chatroom_msg_dangerous_tip),
        needDelete = true,
    )

    private fun localMessage(message: SingleMessage) =
        MessageBuilder.createEmptyMessage(message.raw.sessionId, message.raw.sessionType, message.raw.time)
}
