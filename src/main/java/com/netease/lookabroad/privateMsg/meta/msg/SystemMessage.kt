/*
 * Locally created message with optional content and a mutable needDelete flag; isRemoteMsg returns
 * false.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.nimlib.sdk.msg.model.IMMessage

class SystemMessage(
    raw: IMMessage,
    val content: String? = null,
    var needDelete: Boolean = false,
) : SingleMessage(6, raw) {

    override fun isRemoteMsg(): Boolean {
        return false
    }

}
