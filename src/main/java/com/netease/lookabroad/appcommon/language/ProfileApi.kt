/*
 * Retrofit API for the user's basic profile info: both calls are suspending form-encoded POSTs
 * built from the given field map, with get returning an ApiResult of Profile and update an untyped
 * result.
 */
package com.netease.lookabroad.appcommon.language

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.profile.Profile
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ProfileApi {

    @POST("/api/mimo/user/basic/info/get")
    @FormUrlEncoded
    suspend fun getBasicInfo(@FieldMap params: Map<String, String>):ApiResult<Profile>

    @POST("/api/mimo/user/basic/info/update")
    @FormUrlEncoded
    suspend fun updateBasicInfo(@FieldMap params: Map<String, String>):ApiResult<Any?>

}
