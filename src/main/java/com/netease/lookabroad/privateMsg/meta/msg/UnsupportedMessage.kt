/*
 * Message passing -1 to its base whose isShow always returns true.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.nimlib.sdk.msg.model.IMMessage

class UnsupportedMessage(raw: IMMessage) : SingleMessage(-1, raw) {
    override fun isShow() = true
}
