/*
 * Retrofit service that adds a user to an anchor's list of a given type using query parameters,
 * returning a Boolean.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult

import retrofit2.http.GET
import retrofit2.http.Query

interface UserListAddApi {

    @GET("mimo/anchor/user/list/add")
    suspend fun addUserToList(@Query("type") type: Int, @Query("userId") userId: String, @Query("anchorId") anchorId: String): ApiResult<Boolean>

}
