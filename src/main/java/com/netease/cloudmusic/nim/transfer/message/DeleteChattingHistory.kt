/*
 * Deletes chatting history for the first message in obj.messages through the IM message service;
 * any further messages and the callback are ignored.
 */
package com.netease.cloudmusic.nim.transfer.message

import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class DeleteChattingHistory : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        // A missing or empty list ends the call with no service call and no reply.
        if (obj.messages.isNullOrEmpty()) return
        NIMClient.getService(MsgService::class.java).deleteChattingHistory(obj.messages[0])
    }
}
