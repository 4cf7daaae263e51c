/*
 * Revokes the first message in obj.messages through the IM message service and binds the resulting
 * future to the callback together with that message.
 */
package com.netease.cloudmusic.nim.transfer.message

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransSender
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class RevokeMessage : NimTransSender {
    override fun send(obj: NimTransObj, callback: NimCallback) {
        val messages = obj.messages
        // Without a message there is nothing to revoke, so the callback receives error code -110
        // and no service call is made.
        if (messages.isNullOrEmpty()) {
            NimCallbacks.sendError(callback, -110)
            return
        }
        val message = obj.messages[0]
        val ft = NIMClient.getService(MsgService::class.java).revokeMessage(message)
        NimCallbacks.bindMessageCallback(ft, callback, message)
    }
}
