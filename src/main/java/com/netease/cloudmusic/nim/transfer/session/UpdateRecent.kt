/*
 * Writes the first recent contact of the request back through updateRecent. Requests with no
 * contacts return immediately, and the callback is not used.
 */
package com.netease.cloudmusic.nim.transfer.session

import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class UpdateRecent : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        if (obj.recentContacts.isNullOrEmpty()) return
        NIMClient.getService(MsgService::class.java).updateRecent(obj.recentContacts[0])
    }
}
