/*
 * Keys for getResource, isAvailable and getFilePath; any other value gives null, false and an
 * empty path there.
 */
package com.netease.cloudmusic.live.ademo.music.meta

/**
 * 歌曲播放资源类型
 */
interface ResourceType {
    companion object {
        /**
         * 歌曲原曲资源
         */
        const val MUSIC_R = 0

        /**
         * 伴奏原声资源
         */
        const val ACCOMPANIMENT_R_MUSIC = 1

        /**
         * 伴奏伴唱
         */
        const val ACCOMPANIMENT_R_ACCOMPANY = 2
    }
}
