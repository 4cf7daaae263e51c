/*
 * GET endpoint that fetches popup info for an anchor and a user, both passed as query parameters.
 */
package com.netease.cloudmusic.live.demo.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.GET
import retrofit2.http.Query

interface RoomPopupApi {
    @GET("mimo/room/info/pop")
    suspend fun fetchPopupInfo(@Query("anchorId") anchorId: String, @Query("userId") userId: String): ApiResult<RoomPopupInfo>
}
