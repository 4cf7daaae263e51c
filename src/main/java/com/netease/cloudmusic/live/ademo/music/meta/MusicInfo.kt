/*
 * Song model read with Moshi, where the JSON key "id" fills musicId, which getId returns for
 * IMusic. The mutable flags and the optional resource feed the availability and file-path
 * extensions in MusicInfoKt. readableName builds display text from the artist list and the album.
 */
package com.netease.cloudmusic.live.ademo.music.meta

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.cloudmusic.core.music.list.IMusic
import com.netease.cloudmusic.live.ademo.music.localmusc.db.LocalMusic
import com.netease.cloudmusic.live.startlive.R
import com.squareup.moshi.Json

data class MusicInfo(
        @Json(name = "id")
        val musicId: String
) : AbsModel(), IMusic {
    var name = ""
    var ar: List<Artist>? = null
    var al: Album? = null
    var local: LocalMusic? = null

    var available = false
    var availableInCloudMusic = false
    var availableAccompaniment = false
    var payed = false

    var flowExponent = 0

    var scoreFlag = false
    var accompanimentFlag = false
    var originFlag = false

    var maxScore = 0

    /**
     * 歌曲资源
     */
    var resource: MusicResource? = null

    /**
     * 歌手与专辑名，均为空时返回默认文案
     */
    val readableName: String
        get() {
            // Artists A and B with album X give "A/B - X"; artists alone give "A/B", the album
            // alone gives "X", and neither falls back to the common_no_info string.
            var name = singerName
            val album = albumName
            if (name.isNotEmpty() && album.isNotEmpty()) {
                name += " - $album"
            } else if (name.isEmpty()) {
                name = if (album.isNotEmpty()) album else AppContext.getInstance().getString(R.string.common_no_info)
            }
            return name
        }

    val singerName: String
        get() = ar?.joinToString(separator = "/") { it -> it.name } ?: ""

    val albumName: String
        get() = al?.name ?: ""

    /**
     * 歌曲id
     */
    override fun getId(): String {
        return musicId
    }

}
