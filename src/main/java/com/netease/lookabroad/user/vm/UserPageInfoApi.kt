/*
 * Declares a suspending Retrofit GET that fetches a user's personal page info by userId, wrapped
 * in ApiResult.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.user.meta.UserPageInfo
import retrofit2.http.GET
import retrofit2.http.Query

interface  UserPageInfoApi {

    @GET("mimo/personalpage/info/get")
    suspend fun getUserPageInfo(@Query("userId") userId: String): ApiResult<UserPageInfo>

}
