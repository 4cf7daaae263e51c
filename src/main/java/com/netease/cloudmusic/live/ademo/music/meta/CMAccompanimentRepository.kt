/*
 * Groups one song's accompaniment data: lyric info, MIDI data, and separate original and
 * accompaniment audio, each of which may be null.
 */
package com.netease.cloudmusic.live.ademo.music.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class CMAccompanimentRepository(
    var accompanyId: String = "",
    var songId: String = "",
    var lyricInfo: LyricInfo? = null,
    var midiVo: MidiVo? = null,
    var originAudio: AudioInfo? = null,
    var accompanyAudio: AudioInfo? = null
) : AbsModel()
