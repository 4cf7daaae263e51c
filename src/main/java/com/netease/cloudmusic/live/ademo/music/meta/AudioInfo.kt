/*
 * Mutable data model for one audio file's id, URL, time text, size and md5.
 */
package com.netease.cloudmusic.live.ademo.music.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class AudioInfo(
    var id: String = "",
    var url: String = "",
    var time: String = "",
    var size: Int = 0,
    var md5: String = ""
) : AbsModel()
