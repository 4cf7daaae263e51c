/*
 * Sends the first message of the request through the IM message service and binds the future to
 * the callback with that message. A missing or empty message list is answered with error code
 * -110.
 */
package com.netease.cloudmusic.nim.transfer.message

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransSender
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class SendMessage : NimTransSender {
    override fun send(obj: NimTransObj, callback: NimCallback) {
        val messages = obj.messages
        if (messages.isNullOrEmpty()) {
            NimCallbacks.sendError(callback, -110)
            return
        }
        val message = obj.messages[0]
        // resend defaults to false, so a caller must set this extra to mark a repeat send.
        val resend = NimCallbacks.getExtra(obj, "resend", false)
        val ft = NIMClient.getService(MsgService::class.java).sendMessage(message, resend)
        NimCallbacks.bindMessageCallback(ft, callback, message)
    }
}
