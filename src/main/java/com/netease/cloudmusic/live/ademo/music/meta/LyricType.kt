/*
 * Int constants for LyricInfo.type; Unknown is its default value.
 */
package com.netease.cloudmusic.live.ademo.music.meta

interface LyricType {
    companion object {
        const val Unknown = -10
        const val SingerColor = 1
        const val Karaoke = 2
    }
}
