/*
 * Keeps the raw message's text and answers true to the show, bubble and operate checks.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.nimlib.sdk.msg.model.IMMessage

class TextMessage(raw: IMMessage) : SingleMessage(1, raw) {
    val content = raw.content

    override fun isShow() = true

    override fun needBubble() = true

    override fun needOperate() = true
}
