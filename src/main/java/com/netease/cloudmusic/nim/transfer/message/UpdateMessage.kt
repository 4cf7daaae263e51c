/*
 * Writes the first message of the request back through updateIMMessage. The call returns nothing
 * and the callback is never used, so the caller gets no confirmation.
 */
package com.netease.cloudmusic.nim.transfer.message

import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class UpdateMessage : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        if (obj.messages.isNullOrEmpty()) return
        NIMClient.getService(MsgService::class.java).updateIMMessage(obj.messages[0])
    }
}
