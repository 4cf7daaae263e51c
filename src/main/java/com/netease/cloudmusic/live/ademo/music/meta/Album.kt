/*
 * Album model; as a data class, its equality uses only id, not name or picUrl.
 */
package com.netease.cloudmusic.live.ademo.music.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class Album(val id: String) : AbsModel() {
    var name: String = ""
    var picUrl: String = ""
}
