/*
 * Wraps an audio chat message. The audio attachment is cast once when the object is built.
 * Transfer, failure and read state are read from the raw message on each access. The UI can
 * observe and toggle playing.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import androidx.databinding.ObservableBoolean
import com.netease.cloudmusic.im.IMField
import com.netease.lookabroad.user.R
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class AudioMessage(raw: IMMessage) : SingleMessage(3, raw) {

    @IMField(false)
    val attachment = raw.attachment as? AudioAttachment

    @IMField(false)
    val playing = ObservableBoolean(false)

    val transferred: Boolean
        get() = raw.attachStatus == AttachStatusEnum.transferred

    val notSuccess: Boolean
        get() = raw.attachStatus == AttachStatusEnum.fail || raw.attachStatus == AttachStatusEnum.def

    val read: Boolean
        get() = raw.status == MsgStatusEnum.read

    val playingIcon: String
        get() = "res:///" + if (isSendMsg) R.drawable.chat_phone_pause else R.drawable.chat_phone_play

    override fun isShow() = true

    override fun needOperate() = true

    override fun needBubble() = true

    override fun isValid() = attachment != null

}
