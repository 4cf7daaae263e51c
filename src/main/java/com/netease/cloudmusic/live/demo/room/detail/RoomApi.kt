/*
 * Declares Retrofit suspend calls that post form-encoded field maps to fetch a room, fetch a
 * RoomAuthority, and leave a room, each wrapped in ApiResult.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RoomApi {

    @FormUrlEncoded
    @POST("mimo/room/get")
    suspend fun getRoom(@FieldMap attr: Map<String, @JvmSuppressWildcards Any>): ApiResult<RoomDetail>

    @FormUrlEncoded
    @POST("/api/mimo/user/get")
    suspend fun getUser(@FieldMap attr: Map<String, @JvmSuppressWildcards Any>): ApiResult<RoomAuthority>

    @FormUrlEncoded
    @POST("/api/mimo/live/room/leave")
    suspend fun leaveRoom(@FieldMap attr: Map<String, @JvmSuppressWildcards Any>): ApiResult<Any>

}
