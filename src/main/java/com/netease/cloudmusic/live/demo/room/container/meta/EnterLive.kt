/*
 * Carries the room list and starting index that open the pager, plus session extras that
 * EnterRequest.create copies into every room's request.
 */
package com.netease.cloudmusic.live.demo.room.container.meta

import com.netease.cloudmusic.live.demo.room.detail.RoomDetail
import java.io.Serializable

class EnterLive(
    val infos: List<RoomItem>,
    val pos: Int
) : Serializable {
    val isCheck = false
    var cachedDetail: RoomDetail? = null
    val giftId = 0L
    var liveType = 1
    var startLiveInfo: StartLiveInfo? = null
    var source = ""
    val sourceId = ""
    val alg = ""
    val startMspm = ""
    val endMspm = ""
    var operation = ""

    /**
     * Always uses the first room, not pos; it is empty when the list is empty or that room has no
     * liveUrl.
     */
    val pullUrl: String
        get() {
            return if (infos.isNotEmpty()) {
                infos[0].liveUrl?.httpPullUrl ?: ""
            } else {
                ""
            }
        }

    val loadMore = true
    /**
     * Because loadMore is always true, this is false exactly when startLiveInfo is set.
     */
    val shouldLoadMore: Boolean
        get() = loadMore && startLiveInfo == null

    /**
     * The room number at pos, or 0 when pos is out of range, for example negative or with an empty
     * list.
     */
    val liveRoomNo2: Long
        get() {
            return if (pos in 0..(infos.size-1)) {
                infos[pos].liveRoomNo
            } else {
                0L
            }
        }

    val userId = 0L

    val hasStartLiveInfo: Boolean
        get() = startLiveInfo != null

    companion object {
        fun create(infos: List<RoomItem>, pos: Int): EnterLive {
            return EnterLive(infos, pos)
        }
    }
}
