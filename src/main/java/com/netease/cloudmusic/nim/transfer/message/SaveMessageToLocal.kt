/*
 * Stores the first message of the request in local storage through saveMessageToLocalEx and links
 * the returned future to the callback. Requests without messages get error code -110.
 */
package com.netease.cloudmusic.nim.transfer.message

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransSender
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class SaveMessageToLocal : NimTransSender {
    override fun send(obj: NimTransObj, callback: NimCallback) {
        val messages = obj.messages
        if (messages.isNullOrEmpty()) {
            NimCallbacks.sendError(callback, -110)
            return
        }
        val message = obj.messages[0]
        // notify defaults to true here.
        val notify = NimCallbacks.getExtra(obj, "notify", true)
        // The stored time defaults to the message's own time, so a request without a time extra
        // keeps the existing timestamp; for example, a message with time 1000 is saved at 1000.
        val time = NimCallbacks.getExtra(obj, "time", message.time)
        val ft = NIMClient.getService(MsgService::class.java)
            .saveMessageToLocalEx(message, notify, time)
        NimCallbacks.bindMessageCallback(ft, callback, message)
    }
}
