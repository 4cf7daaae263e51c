/*
 * Reads the stick-top session list with a blocking call and stores a copy in obj.stickTopSessions.
 * The request needs no input, and the callback is unused.
 */
package com.netease.cloudmusic.nim.transfer.session

import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class QueryStickTopList : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        val list = NIMClient.getService(MsgService::class.java).queryStickTopSessionBlock()
        obj.stickTopSessions = ArrayList(list)
    }
}
