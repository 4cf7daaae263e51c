/*
 * Declares the two form-encoded POST sync endpoints, one for the anchor's own room and one for a
 * viewer's room. Both take the same field map and return RoomSyncInfo wrapped in ApiResult.
 */
package com.netease.cloudmusic.live.demo.sync.data

import com.netease.cloudmusic.live.demo.sync.meta.RoomSyncInfo
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SyncApi {

    @FormUrlEncoded
    @POST("mimo/room/anchor/sync")
    suspend fun syncAnchorRoom(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RoomSyncInfo>

    @FormUrlEncoded
    @POST("mimo/live/room/sync")
    suspend fun syncLiveRoom(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RoomSyncInfo>

}
