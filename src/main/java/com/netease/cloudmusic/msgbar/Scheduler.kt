package com.netease.cloudmusic.msgbar

/**
 * Orders the bar data of one TopBarWindowController; release drops what is queued and the window.
 */
interface Scheduler<T> {
    fun schedule(result: DecodeResult<T>)

    fun release()
}
