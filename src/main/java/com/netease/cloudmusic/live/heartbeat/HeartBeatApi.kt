/*
 * Declares the Retrofit endpoint for the room heartbeat: a form-encoded POST whose result carries
 * a Long.
 */
package com.netease.cloudmusic.live.heartbeat

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HeartBeatApi {
    @FormUrlEncoded
    @POST("/api/mimo/room/heartbeat")
    suspend fun heartbeat(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<Long>
}
