/*
 * Retrofit endpoints for the recommendation feed: two suspend form-encoded POSTs whose map entries
 * are sent as form fields.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.datasource

import com.netease.cloudmusic.live.demo.room.container.recommend.meta.RecommendLiveList
import com.netease.cloudmusic.live.demo.room.container.recommend.meta.RecommendRoomDetailList
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RecommendApi {
    /**
     * JvmSuppressWildcards keeps the map's value type as plain Object in the Java signature, which
     * Retrofit needs for a FieldMap.
     */
    @FormUrlEncoded
    @POST("mimo/homepage/livedata/get")
    suspend fun fetchLiveData(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<RecommendRoomDetailList>

    @FormUrlEncoded
    @POST("mimo/homepage/roll-poling")
    suspend fun pollLiveList(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<RecommendLiveList>
}
