/*
 * Refreshes the recent-contact entry from the first message in the request, passing the notify
 * extra to updateRecentByMessage. The callback is not used.
 */
package com.netease.cloudmusic.nim.transfer.message

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class UpdateRecentByMessage : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        if (obj.messages.isNullOrEmpty()) return
        // Unlike in SaveMessageToLocal, notify defaults to false here, so a caller that wants
        // notification must set it.
        val notify = NimCallbacks.getExtra(obj, "notify", false)
        NIMClient.getService(MsgService::class.java)
            .updateRecentByMessage(obj.messages[0], notify)
    }
}
