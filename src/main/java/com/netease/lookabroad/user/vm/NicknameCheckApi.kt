/*
 * Declares a suspending Retrofit GET that sends the nickname as a query parameter and returns a
 * String result.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.GET
import retrofit2.http.Query

interface NicknameCheckApi {

    @GET("middle/user/profile/nickname/check")
    suspend fun checkNickname(@Query("nickname") nickname: String): ApiResult<String>

}
