/*
 * Image chat message that keeps the raw attachment cast to an image attachment, or null if it is
 * another kind.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.cloudmusic.im.IMField
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage

class ImageMessage(raw: IMMessage) : SingleMessage(2, raw) {

    @IMField(false)
    val attachment = raw.attachment as? ImageAttachment

    override fun isShow() = true

    override fun needOperate() = true

}
