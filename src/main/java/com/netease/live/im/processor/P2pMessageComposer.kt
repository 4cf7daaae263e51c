/*
 * Builds peer-to-peer IMMessage objects for the session given by id from MessageResource values.
 * toIMMessage chooses by resource type. Audio and image resources become file messages whose
 * attachments then get the resource's url and md5 and a blank token scene key, and every other
 * type becomes a text message. withContent returns the message unchanged and extractText returns
 * an empty string, so added content has no effect and revoke tips built from this class carry no
 * text.
 */
package com.netease.live.im.processor

import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

open class P2pMessageComposer(id: String) : AbstractMessageComposer(id, SessionTypeEnum.P2P) {

    override fun withContent(message: IMMessage, content: String): IMMessage {
        return message
    }

    override fun extractText(message: IMMessage, revokeId: String): String {
        return ""
    }

    override fun toIMMessage(resource: MessageResource): IMMessage {
        return when (resource.type) {
            MsgTypeEnum.audio -> {
                val message = MessageBuilder.createAudioMessage(
                    sessionId, sessionType, resource.file, resource.duration
                )
                (message.attachment)?.let {
                    if (it is AudioAttachment) {
                        it.url = resource.url
                        it.md5 = resource.md5
                        it.nosTokenSceneKey = ""
                    }
                }
                message
            }
            MsgTypeEnum.image -> {
                val message = MessageBuilder.createImageMessage(
                    sessionId, sessionType, resource.file, resource.file?.name ?: ""
                )
                (message.attachment)?.let {
                    if (it is ImageAttachment) {
                        it.url = resource.url
                        it.md5 = resource.md5
                        it.nosTokenSceneKey = ""
                    }
                }
                message
            }
            else -> MessageBuilder.createTextMessage(sessionId, sessionType, resource.text)
        }
    }

}
