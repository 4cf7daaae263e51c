package com.netease.cloudmusic.nim

internal class ClearAndNotifyTask(private val code: Int) : () -> Unit {
    /**
     * Clears the room state before reporting the code, so anything reacting to the result sees the
     * cleared rooms.
     */
    override fun invoke() {
        NimManager2.roomManager.clear()
        NimManager2.service.notifyResult(code)
    }
}
