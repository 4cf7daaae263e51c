/*
 * Retrofit endpoint that reports a room share: a form-encoded POST of anchorId and liveId,
 * returned as an ApiResult with untyped data.
 */
package com.netease.cloudmusic.live.demo.share

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ShareApi {
    @POST("/api/mimo/room/share")
    @FormUrlEncoded
    suspend fun shareRoom(
        @Field("anchorId") anchorId: String, @Field("liveId") liveId: Long
    ): ApiResult<Any?>
}
