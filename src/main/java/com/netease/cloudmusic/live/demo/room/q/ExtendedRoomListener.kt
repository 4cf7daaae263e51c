package com.netease.cloudmusic.live.demo.room.q

/**
 * Marks listeners that can aggregate others; such a host may also take over the room end.
 */
interface ExtendedRoomListener : RoomListener {
    /**
     * @return true when the host handles the room end itself
     */
    fun interceptRoomEnd(): Boolean = false
}
