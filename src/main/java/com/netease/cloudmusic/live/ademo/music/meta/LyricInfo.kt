/*
 * Lyric record of an id, content text and a LyricType value, Unknown by default.
 */
package com.netease.cloudmusic.live.ademo.music.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class LyricInfo(
    var id: String = "",
    var content: String = "",
    var type: Int = LyricType.Unknown

) : AbsModel()
