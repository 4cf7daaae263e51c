/*
 * Declares a Retrofit service that posts an anchor ID as a form field and gets back, wrapped in
 * ApiResult, whether that anchor is followed.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FollowApi {

    /**
     * 查询关注状态
     *
     * @param anchorId 主播ID
     */
    @FormUrlEncoded
    @POST("mimo/user/relation/follow/query")
    suspend fun queryFollowing(@Field("anchorId") anchorId: String): ApiResult<Boolean>

}
