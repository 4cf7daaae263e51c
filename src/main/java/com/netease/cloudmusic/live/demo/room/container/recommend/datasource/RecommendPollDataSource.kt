/*
 * Polls the recommended live list and exposes the server's RecommendLiveList unchanged as LiveData
 * of a StatusResult keyed by the caller's id. Only the source string shapes the request; the id
 * never reaches the server.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.datasource

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.demo.room.container.recommend.meta.RecommendLiveList
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.meta.StreamType
import kotlinx.coroutines.CoroutineScope

class RecommendPollDataSource(
    scope: CoroutineScope
) : LiveDataSource<StatusResult<Long, RecommendLiveList>>(scope) {

    /**
     * Created lazily from the shared Retrofit instance on the first poll.
     */
    private val service by lazy {
        ServiceFactory.instance.retrofit.create(RecommendApi::class.java)
    }

    fun poll(
        id: Long,
        source: String
    ): LiveData<StatusResult<Long, RecommendLiveList>> {
        return switchRequest {
            // The id serves only as the key of the result, so two polls with different ids send
            // identical requests when their source matches.
            simpleLiveData(id) {
                loadDataConvert(id) {
                    // Every poll asks the server again: always the first page of 50 audio
                    // streams; the followPage flag is true only when the source is "home/like".
                    val r = mapOf(
                        "streamType" to StreamType.AUDIO.type,
                        "offset" to 0,
                        "limit" to 50,
                        "followPage" to (source == "home/like")
                    )
                    // The response is passed on as it is, with no mapping or success check here.
                    service.pollLiveList(r)
                }
            }
        }
    }
}
