package com.netease.cloudmusic.live.ademo.music.meta

import com.netease.cloudmusic.common.framework.AbsModel

/**
 * A singer of a song; like Album, only id is in the data-class equality.
 */
data class Artist(val id: String) : AbsModel() {
    var name: String = ""
}
