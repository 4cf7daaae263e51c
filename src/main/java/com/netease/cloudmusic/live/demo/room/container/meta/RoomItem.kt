/*
 * One room in the pager list; as a data class, its equality and hash depend only on liveRoomNo,
 * while its URL fields stay mutable.
 */
package com.netease.cloudmusic.live.demo.room.container.meta

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.live.demo.room.detail.RoomDetail
import com.netease.lookabroad.home.meta.LiveUrl
import java.io.Serializable

data class RoomItem(
    val liveRoomNo: Long
) : Serializable, INoProguard {
    var liveUrl: LiveUrl? = null
    var liveCoverUrl = ""
    var bgCoverUrl = ""
    var alg = ""

    /**
     * Returns true only when either cover URL changed; a new liveUrl alone returns false, and alg
     * is untouched.
     */
    fun update(input: RoomDetail): Boolean {
        liveUrl = input.roomInfo.liveUrl
        val oldLiveCover = liveCoverUrl
        liveCoverUrl = input.roomInfo.liveCoverUrl
        val oldBgCover = bgCoverUrl
        bgCoverUrl = input.roomInfo.bgCoverUrl
        return oldBgCover != bgCoverUrl || oldLiveCover != liveCoverUrl
    }
}
