/*
 * Deletes the recent-contact entry for the session named by the sessionId extra through
 * deleteRecentContact2. Empty ids are skipped, and the callback receives nothing in any case.
 */
package com.netease.cloudmusic.nim.transfer.session

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class DeleteRecent : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        val sessionId = NimCallbacks.getExtra(obj, "sessionId", "")
        if (sessionId.isEmpty()) return
        NIMClient.getService(MsgService::class.java)
            .deleteRecentContact2(sessionId, obj.sessionType)
    }
}
