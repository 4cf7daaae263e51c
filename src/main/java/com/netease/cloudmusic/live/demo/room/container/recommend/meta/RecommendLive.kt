/*
 * Wraps one recommended room number and turns it into a RoomItem carrying that same number.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.meta

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem

data class RecommendLive(
    val liveRoomNo: Long
) : INoProguard {

    fun toRoomItem(): RoomItem {
        return RoomItem(liveRoomNo)
    }
}
