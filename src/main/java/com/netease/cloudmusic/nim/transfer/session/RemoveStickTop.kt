/*
 * Removes the stick-top mark from the session given by the sessionId extra and sessionType. It
 * then binds the returned future to the callback together with the first recent contact the
 * request carried.
 */
package com.netease.cloudmusic.nim.transfer.session

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransSender
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class RemoveStickTop : NimTransSender {
    override fun send(obj: NimTransObj, callback: NimCallback) {
        // This is read before the id check. It is null when the request has no contacts and is
        // passed along unchanged.
        val contact = obj.recentContacts?.firstOrNull()
        val sessionId = NimCallbacks.getExtra(obj, "sessionId", "")
        if (sessionId.isEmpty()) {
            NimCallbacks.sendError(callback, -110)
            return
        }
        val ft = NIMClient.getService(MsgService::class.java)
            .removeStickTopSession(sessionId, obj.sessionType, null)
        NimCallbacks.bindRecentContactCallback(ft, callback, contact)
    }
}
