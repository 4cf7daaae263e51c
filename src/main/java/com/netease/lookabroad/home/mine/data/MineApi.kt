/*
 * Declares a Retrofit call that posts form-encoded fields to the my-page info endpoint and
 * suspends until it yields an ApiResult holding a nullable UserPageInfo.
 */
package com.netease.lookabroad.home.mine.data

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.user.meta.UserPageInfo
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MineApi {
    @POST("/api/mimo/mypage/info/get")
    @FormUrlEncoded
    suspend fun fetchPageInfo(@FieldMap params: Map<String, String>): ApiResult<UserPageInfo?>
}
