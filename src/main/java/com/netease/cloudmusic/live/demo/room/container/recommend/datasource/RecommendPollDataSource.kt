package com.netease.cloudmusic.live.demo.room.container.recommend.datasource

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.demo.room.container.recommend.meta.RecommendLiveList
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.meta.StreamType
import kotlinx.coroutines.CoroutineScope

class RecommendPollDataSource(
    scope: CoroutineScope
) : LiveDataSource<StatusResult<Long, RecommendLiveList>>(scope) {

    private var latestResult: ApiResult<RecommendLiveList>? = null

    private val service by lazy {
        ServiceFactory.instance.retrofit.create(RecommendApi::class.java)
    }

    fun poll(
        id: Long,
        source: String
    ): LiveData<StatusResult<Long, RecommendLiveList>> {
        return switchRequest {
            simpleLiveData(id) {
                loadDataConvert(id) {
                    // Once a result has been fetched, it is reused for every later poll
                    val cached = latestResult
                    // While a cached result exists, later polls with any id or source return it
                    // without a network call, so the list never refreshes.
                    if (cached != null) {
                        cached
                    } else {
                        // Always the first page of 50 audio streams; the followPage flag is true
                        // only when the source is "home/like".
                        val r = mapOf(
                            "streamType" to StreamType.AUDIO.type,
                            "offset" to 0,
                            "limit" to 50,
                            "followPage" to (source == "home/like")
                        )
                        service.pollLiveList(r).apply {
                            // Any returned result is cached, failed ones included, so an early
                            // error is reported on every later poll.
                            latestResult = this
                        }
                    }
                }
            }
        }
    }
}
