/*
 * Holds a song's lyric text, play URL, id, lyric type and md5; lyricType defaults to -10.
 */
package com.netease.cloudmusic.live.ademo.music.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class CMMusicRepository(
    var lyric: String = "",
    var playUrl: String = "",
    var songId: String = "",
    var lyricType: Int = -10,
    var md5: String = ""
) : AbsModel()
