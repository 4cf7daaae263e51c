package com.netease.lookabroad.message

import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage

/**
 * Puts a time row after a chat message (the list runs newest first) when it is the oldest or
 * comes more than five minutes after the message next to it.
 */
class MessageTimeHelper {

    /** [message] followed by its time row when [anchor], the older neighbour, calls for one. */
    fun buildTips(message: SingleMessage, anchor: SingleMessage?): List<SingleMessage> {
        val list = arrayListOf(message)
        if (message.getNeedShowTime(anchor)) {
            list.add(TipMessageFactory.createTimeTipMessage(message))
        }
        return list
    }

    companion object {
        @JvmStatic
        val instance: MessageTimeHelper by lazy { MessageTimeHelper() }

        @JvmStatic
        fun buildWithTimeTip(message: SingleMessage, anchor: SingleMessage?): List<SingleMessage> =
            instance.buildTips(message, anchor)
    }
}
