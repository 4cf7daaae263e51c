/*
 * Message passing 5 to its base that reports itself as not remote.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.nimlib.sdk.msg.model.IMMessage

class TipMessage(raw: IMMessage) : SingleMessage(5, raw){

    override fun isRemoteMsg(): Boolean {
        return false
    }
}
