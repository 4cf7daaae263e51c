package com.netease.cloudmusic.live.demo.room.q

interface RoomListener {
    /**
     * Optional hook; implementers may leave it as a no-op.
     */
    fun onStart2() {
    }

    fun onStop2()

    fun isBlocked(): Boolean {
        return false
    }

    /**
     * @return true when the call is handled
     */
    fun onTouch(action: Boolean): Boolean
}
