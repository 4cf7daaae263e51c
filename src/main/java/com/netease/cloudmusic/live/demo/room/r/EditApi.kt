/*
 * Declares two form-encoded POST endpoints, one changing a room's background and one its info,
 * each taking its fields as a map and returning an ApiResult.
 */
package com.netease.cloudmusic.live.demo.room.r

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EditApi {

    @POST("/api/mimo/room/background/change")
    @FormUrlEncoded
    suspend fun changeBackground(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<Any?>

    @POST("/api/mimo/room/info/change")
    @FormUrlEncoded
    suspend fun editRoomInfo(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<Any?>

}
