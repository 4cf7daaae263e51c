/*
 * Makes any sender a NimTransListener: each result goes to send, and the callback must be
 * non-null.
 */
package com.netease.cloudmusic.nim.transfer

import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

interface NimTransSender : NimTransListener {

    fun send(extra: NimTransObj, callback: NimCallback)

    override fun onTransResult(obj: NimTransObj, callback: NimCallback?) {
        send(obj, callback!!)
    }

}
