/*
 * Declares a Retrofit GET that cancels a follow, with every map entry sent as a query parameter.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface UnFollowApi {

    /**
     * 取消关注
     *
     * @param data 请求参数
     */
    @GET("mimo/user/relation/follow/cancel")
    suspend fun cancelFollow(@QueryMap data: Map<String, @JvmSuppressWildcards Any>): ApiResult<Boolean>

}
