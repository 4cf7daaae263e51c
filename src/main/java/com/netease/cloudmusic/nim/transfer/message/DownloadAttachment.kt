/*
 * Starts an attachment download for the first message in obj.messages and ties the returned
 * future, together with that message, to the caller's callback. A request with no messages is
 * answered with error code -110 instead.
 */
package com.netease.cloudmusic.nim.transfer.message

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransSender
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class DownloadAttachment : NimTransSender {
    override fun send(obj: NimTransObj, callback: NimCallback) {
        val messages = obj.messages
        if (messages.isNullOrEmpty()) {
            NimCallbacks.sendError(callback, -110)
            return
        }
        val message = obj.messages[0]
        // The thumb flag is read from the extras with false as the default and is passed straight
        // to downloadAttachment.
        val thumb = NimCallbacks.getExtra(obj, "thumb", false)
        val ft = NIMClient.getService(MsgService::class.java).downloadAttachment(message, thumb)
        NimCallbacks.bindMessageCallback(ft, callback, message)
    }
}
