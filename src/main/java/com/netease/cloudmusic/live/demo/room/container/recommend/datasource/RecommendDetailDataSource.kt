/*
 * Loads details for a set of recommended rooms and exposes them as LiveData of a StatusResult
 * keyed by the originating RecommendRequest. The query method sends the request's room numbers
 * with the audio stream type to the Retrofit service. It turns each returned item into a
 * RoomDetail, and yields an error result when the call reports failure or carries no item list.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.datasource

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.demo.room.container.recommend.meta.RecommendRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetail
import com.netease.cloudmusic.live.demo.room.detail.RoomInfo
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.meta.StreamType
import com.netease.lookabroad.appcommon.profile.Profile
import kotlinx.coroutines.CoroutineScope

class RecommendDetailDataSource(
    scope: CoroutineScope
) : LiveDataSource<StatusResult<RecommendRequest, List<RoomDetail>>>(scope) {

    /**
     * Built on first use from the shared Retrofit instance, so no service is created until a query
     * runs.
     */
    private val service by lazy {
        ServiceFactory.instance.retrofit.create(RecommendApi::class.java)
    }

    fun query(
        request: RecommendRequest
    ): LiveData<StatusResult<RecommendRequest, List<RoomDetail>>> {
        return switchRequest {
            simpleLiveData(request) {
                loadDataConvert(request) {
                    val r = mapOf("liveRoomNos" to request.getRoomNos(), "streamType" to StreamType.AUDIO.type)
                    val result = service.fetchLiveData(r)
                    Logger2.log("RecommendDetailDataSource", result.data.toString())
                    val liveList = result.data
                    val itemList = liveList?.itemList
                    // Both the success flag and a non-null item list are required; an empty list
                    // still counts as success and produces an empty detail list.
                    if (result.isSuccess && itemList != null) {
                        ApiResult.success(itemList.map {
                            val live = it.liveData

                            // RoomInfo is keyed by the live id, and its display fields are copied
                            // one by one from the live entry.
                            val rid = RoomInfo(live.liveId).apply {
                                this.title = live.liveTitle
                                this.liveCoverUrl = live.liveCoverUrl
                                this.bgCoverUrl = live.bgCoverUrl
                                this.liveUrl = live.liveUrl
                                this.liveType = live.streamType
                            }
                            // A missing userInfo is replaced with a default Profile, so every
                            // RoomDetail gets a profile object rather than null.
                            RoomDetail(rid, live.userInfo ?: Profile())
                        })
                    } else {
                        // A failed call and a missing item list both become the same error with an
                        // empty message, so callers cannot tell the two cases apart.
                        ApiResult.error(CMNetworkIOException(""))
                    }
                }
            }
        }
    }
}
