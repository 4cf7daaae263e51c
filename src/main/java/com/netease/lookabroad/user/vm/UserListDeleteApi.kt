/*
 * Retrofit service that removes a user from an anchor's list of a given type using query
 * parameters, returning a Boolean.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult

import retrofit2.http.GET
import retrofit2.http.Query

interface UserListDeleteApi {

    @GET("mimo/anchor/user/list/delete")
    suspend fun deleteUserFromList(@Query("type") type: Int, @Query("userId") userId: String, @Query("anchorId") anchorId: String): ApiResult<Boolean>

}
