/*
 * Retrofit service whose suspend call GETs the user's basic info as a Profile wrapped in
 * ApiResult.
 */
package com.netease.cloudmusic.live.demo.userinfo

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.profile.Profile
import retrofit2.http.GET

interface UserInfoApi {

    @GET("mimo/user/basic/info/get")
    suspend fun fetchBasicInfo(): ApiResult<Profile>

}
