/*
 * Values for MusicMode.choice and originalChoice; ACCOMPANIMENT is their default.
 */
package com.netease.cloudmusic.live.ademo.music.meta

interface PlayMode {
    companion object {
        const val MUSIC = 0
        const val ACCOMPANIMENT = 1
    }
}
