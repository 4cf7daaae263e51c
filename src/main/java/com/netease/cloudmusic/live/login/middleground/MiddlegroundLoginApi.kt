/*
 * Declares two form-encoded POST endpoints that trade a URS token for a LoginUser wrapped in
 * ApiResult; the social variant adds an initNow flag.
 */
package com.netease.cloudmusic.live.login.middleground

import com.netease.cloudmusic.live.login.meta.LoginUser
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface MiddlegroundLoginApi {

    @FormUrlEncoded
    @POST("/api/middle/account/sns/login")
    suspend fun snsLogin(
        @Field("type") type: Int,
        @Field("tokenJsonStr") tokenJsonStr: String,
        @Field("ursToken") ursToken: String,
        @Field("initNow") initNow: Boolean
    ): ApiResult<LoginUser>


    /**
     * Takes the same fields as snsLogin except initNow, and the caller chooses the type value.
     */
    @FormUrlEncoded
    @POST("/api/middle/account/cellphone/login")
    suspend fun cellphoneLogin(
        @Field("type") type: Int,
        @Field("tokenJsonStr") tokenJsonStr: String,
        @Field("ursToken") ursToken: String
    ): ApiResult<LoginUser>
}
