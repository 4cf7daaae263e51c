/*
 * Retrofit declaration for the follower-list endpoint. It posts the user id and the JSON page
 * descriptor as form fields and returns one wall-style page of follower items.
 */
package com.netease.lookabroad.privateMsg.vm

import com.netease.cloudmusic.common.framework2.meta.KtListWallWrapper
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PrivateFollowerApi {
    @FormUrlEncoded
    @POST("/api/mimo/user/privatemsg/follow/list")
    suspend fun fetchFollowList(
        @Field("userId") userId: String,
        @Field("page") page: String
    ): ApiResult<KtListWallWrapper<PrivateMsgFollowerItem>>
}
