/*
 * Retrofit endpoint that posts the user id as a form field and returns an ApiResult whose
 * ExtendRsp may be null.
 */
package com.netease.lookabroad.privateMsg.extend

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ExtendNoticeApi {
    @FormUrlEncoded
    @POST("/api/mimo/user/privatemsg/extend/notice")
    suspend fun fetchNotice(@Field("userId") userId:String): ApiResult<ExtendRsp?>
}
