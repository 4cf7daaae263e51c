/*
 * Turns an incoming serializable message into a typed SingleMessage. Input that is not an
 * IMMessage yields null. Otherwise the message type picks the subclass, and custom messages are
 * dispatched further on the template attachment's type string. Anything unmatched becomes
 * UnsupportedMessage. The chosen message is then parsed from a wrapper built by
 * SingleWrapperFactory and stamped with the raw time.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.cloudmusic.im.AbsMessage
import com.netease.live.im.factory.MessageDeserializer
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.privateMsg.meta.TemplateAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.io.Serializable

class SingleIMFactory : MessageDeserializer {

    private val wrapperFactory: WrapperFactory = SingleWrapperFactory()

    override fun create(message: Serializable): AbsMessage? {
        // Logged before the type check, so rejected inputs are recorded too.
        BiLog.logValues("SingleIMFactory", "create", "messageType", message.javaClass.simpleName)

        if (message !is IMMessage) {
            return null
        }

        val chatMsg: SingleMessage = when (message.msgType) {
            MsgTypeEnum.text -> TextMessage(message)
            MsgTypeEnum.image -> ImageMessage(message)
            MsgTypeEnum.audio -> AudioMessage(message)
            MsgTypeEnum.tip -> TipMessage(message)
            MsgTypeEnum.custom -> {
                val attachment = message.attachment
                if (attachment is TemplateAttachment) {
                    when (attachment.type) {
                        "templateText" -> TemplateMessage(message)
                        "templateTextV3" -> TemplateV3Message(message)
                        else -> UnsupportedMessage(message)
                    }
                } else {
                    UnsupportedMessage(message)
                }
            }
            else -> UnsupportedMessage(message)
        }

        chatMsg.parse(wrapperFactory.createWrapper(message))

        // Assigned after parse, so anything parse wrote to time is overwritten by the raw message
        // time.
        chatMsg.time = message.time

        return chatMsg
    }
}
