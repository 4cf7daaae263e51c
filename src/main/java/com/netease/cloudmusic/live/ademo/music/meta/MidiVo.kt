/*
 * Model pairing an id with content text, both empty by default.
 */
package com.netease.cloudmusic.live.ademo.music.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class MidiVo(
    var id: String="",
    var content:String=""

) : AbsModel()
