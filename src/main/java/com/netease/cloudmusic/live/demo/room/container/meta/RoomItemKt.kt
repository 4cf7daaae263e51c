/*
 * Builds a RoomItem from a RoomDetail's room number, pull URL and cover URLs, leaving alg empty.
 */
@file:JvmName("RoomItemKt")

package com.netease.cloudmusic.live.demo.room.container.meta

import com.netease.cloudmusic.live.demo.room.detail.RoomDetail

fun RoomDetail.fromRoomDetail(): RoomItem {
    return RoomItem(
        liveRoomNo = liveRoomNo
    ).also {
        it.liveUrl = roomInfo.liveUrl
        it.liveCoverUrl = roomInfo.liveCoverUrl
        it.bgCoverUrl = roomInfo.bgCoverUrl
    }
}
