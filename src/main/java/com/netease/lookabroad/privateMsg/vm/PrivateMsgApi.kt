/*
 * Retrofit interface for private-message endpoints; getUserBasicInfo posts userId as a form field
 * and suspends until the result arrives.
 */
package com.netease.lookabroad.privateMsg.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PrivateMsgApi {

    @POST("mimo/private/msg/user/info/get")
    @FormUrlEncoded
    suspend fun getUserBasicInfo(@Field("userId") userId: String?): ApiResult<PrivateUserBasicInfo?>
}
