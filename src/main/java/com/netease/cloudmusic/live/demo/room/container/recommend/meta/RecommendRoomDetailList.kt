/*
 * Wraps a list of RecommendRoomDetail entries, each pairing a room number with its live data.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.meta

import com.netease.cloudmusic.INoProguard

data class RecommendRoomDetailList(
    val itemList: List<RecommendRoomDetail>
) : INoProguard
