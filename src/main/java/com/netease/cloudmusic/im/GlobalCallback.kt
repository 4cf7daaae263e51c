package com.netease.cloudmusic.im

import com.netease.play.nim.aidl.NimTransObj

/**
 * Hears every result of the IM service that is not a message for a room or a P2P session.
 */
interface GlobalCallback {
    fun onTransObj(transObj: NimTransObj)
}
