package com.netease.cloudmusic.im

import com.netease.play.nim.aidl.NimTransObj

/**
 * Listener of one chat room: its messages, and the outcome of entering it (history on success,
 * the failure otherwise).
 */
interface RoomMessageListener {
    fun onEvent(message: AbsMessage)

    fun onRedPacketDetail(transObj: NimTransObj)

    fun onRedPacketError(transObj: NimTransObj)
}
