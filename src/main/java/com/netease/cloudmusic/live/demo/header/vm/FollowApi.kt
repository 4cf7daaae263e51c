/*
 * Declares the Retrofit endpoints for following a user and cancelling that follow, each posting a
 * form-encoded field map and returning an untyped ApiResult.
 */
package com.netease.cloudmusic.live.demo.header.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FollowApi {
    @FormUrlEncoded
    @POST("/api/mimo/user/relation/follow")
    suspend fun follow(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<Any>

    /**
     * Callers send only anchorId here, while follow also receives liveId.
     */
    @FormUrlEncoded
    @POST("/api/mimo/user/relation/follow/cancel")
    suspend fun cancelFollow(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<Any>
}
