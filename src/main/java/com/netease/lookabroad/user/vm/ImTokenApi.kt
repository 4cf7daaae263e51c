/*
 * Retrofit service that form-posts a user id and receives the IM account as a string inside an
 * ApiResult.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ImTokenApi {

    @POST("mimo/im/account/get")
    @FormUrlEncoded
    suspend fun getImAccount(@Field(value = "userId") userId: String): ApiResult<String>

}
