/*
 * Loads recent contacts with a blocking call using the limit extra and returns them by replacing
 * obj.recentContacts with a copy.
 */
package com.netease.cloudmusic.nim.transfer.session

import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

class QueryRecentList : NimTransListener {
    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        // limit defaults to 0 and is passed to the service unchanged.
        val limit = NimCallbacks.getExtra(obj, "limit", 0)
        val list = NIMClient.getService(MsgService::class.java)
            .queryRecentContactsBlock(limit)
        // Copying into a new ArrayList gives the field its own list, separate from the one the
        // service returned.
        obj.recentContacts = ArrayList(list)
    }
}
