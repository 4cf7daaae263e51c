/*
 * Holds a list of recommended live room numbers as Long values.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.meta

import com.netease.cloudmusic.INoProguard

data class RecommendLiveList(
    val liveRoomNoList: List<Long>
) : INoProguard
