/*
 * Looks up one recent contact by the sessionId extra and sessionType. It hands the result back by
 * writing it into obj.recentContacts rather than through the callback.
 */
package com.netease.cloudmusic.nim.transfer.session

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class QueryRecent : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        val sessionId = NimCallbacks.getExtra(obj, "sessionId", "")
        // An empty id leaves recentContacts untouched.
        if (sessionId.isEmpty()) return
        val recent = NIMClient.getService(MsgService::class.java)
            .queryRecentContact(sessionId, obj.sessionType)
        // Wrapping the single result in a list lets callers read it from the same field that
        // QueryRecentList fills.
        obj.recentContacts = arrayListOf(recent)
    }
}
