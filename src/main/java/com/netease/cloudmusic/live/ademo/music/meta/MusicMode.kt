/*
 * Mutable playback choice holder; choice and originalChoice take PlayMode values, ACCOMPANIMENT by
 * default.
 */
package com.netease.cloudmusic.live.ademo.music.meta

class MusicMode(
        var music: Boolean = false,
        var accompaniment: Boolean = false,
        var choice: Int = PlayMode.ACCOMPANIMENT,
        var originalChoice: Int = PlayMode.ACCOMPANIMENT,
        val playerMusic: Boolean = false
)
