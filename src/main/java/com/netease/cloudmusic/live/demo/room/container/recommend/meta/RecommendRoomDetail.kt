/*
 * Pairs a recommended room number with the CommonPageLiveInfo data loaded for that room.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.meta

import com.netease.cloudmusic.INoProguard
import com.netease.lookabroad.home.meta.CommonPageLiveInfo

data class RecommendRoomDetail(
    val liveRoomNo: Long,
    val liveData: CommonPageLiveInfo
) : INoProguard
