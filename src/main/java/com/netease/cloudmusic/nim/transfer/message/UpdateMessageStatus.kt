/*
 * Updates the stored status of the first message in the request through updateIMMessageStatus. An
 * empty list ends the call silently, and the callback is not used.
 */
package com.netease.cloudmusic.nim.transfer.message

import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class UpdateMessageStatus : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        if (obj.messages.isNullOrEmpty()) return
        NIMClient.getService(MsgService::class.java)
            .updateIMMessageStatus(obj.messages[0])
    }
}
