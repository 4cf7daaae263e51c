/*
 * Retrofit interface posting a form-encoded follow request for one anchor id; the reply body is
 * untyped.
 */
package com.zalritro.lookabroad.search.impl.api

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FollowApi {
    @FormUrlEncoded
    @POST("/api/mimo/user/relation/follow")
    suspend fun follow(@Field("anchorId") anchorId: Long): ApiResult<Any>
}
