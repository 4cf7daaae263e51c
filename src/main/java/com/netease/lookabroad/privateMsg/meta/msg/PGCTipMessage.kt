/*
 * Local tip message holding optional companion text; isRemoteMsg returns false for it.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.nimlib.sdk.msg.model.IMMessage

class PGCTipMessage(val companionText: String?, raw: IMMessage) :
    SingleMessage(5, raw) {

    override fun isRemoteMsg(): Boolean {
        return false
    }

}
