package com.netease.cloudmusic.core.player

/**
 * The states MusicPlayer moves through: -1 stopped, 0 preparing (the source is loading),
 * 1 prepared, 2 and 3 playing, 4 paused, 5 completed.
 */
object PlayerState {

    fun isPreparing(state: Int): Boolean = state == 0

    fun isPlaying(state: Int): Boolean = state == 2 || state == 3
}
