/*
 * Retrofit API whose suspending follow call sends the given map as GET query parameters.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface FollowApi2 {
    // 关注
    @GET("mimo/user/relation/follow")
    suspend fun follow(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): ApiResult<Boolean>
}
