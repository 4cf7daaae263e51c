/*
 * Creates an empty recent-contact entry for the session given by the sessionId extra and
 * sessionType. The entry is stamped with the current wall-clock time in milliseconds.
 */
package com.netease.cloudmusic.nim.transfer.session

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class CreateEmptyRecent : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        val sessionId = NimCallbacks.getExtra(obj, "sessionId", "")
        if (sessionId.isEmpty()) return
        // The remaining arguments are fixed at 0L, the current time and true, and the caller
        // cannot set any of them.
        NIMClient.getService(MsgService::class.java)
            .createEmptyRecentContact(sessionId, obj.sessionType, 0L, System.currentTimeMillis(), true)
    }
}
