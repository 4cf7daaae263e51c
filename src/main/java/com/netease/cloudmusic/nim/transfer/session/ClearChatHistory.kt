/*
 * Clears the chat history of the session named by the sessionId extra, using the request's
 * sessionType. No call is made when the id is missing or empty.
 */
package com.netease.cloudmusic.nim.transfer.session

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class ClearChatHistory : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        val sessionId = NimCallbacks.getExtra(obj, "sessionId", "")
        // A missing extra and an explicitly empty id both end here, because the default is also an
        // empty string.
        if (sessionId.isEmpty()) return
        NIMClient.getService(MsgService::class.java)
            .clearChattingHistory(sessionId, obj.sessionType)
    }
}
