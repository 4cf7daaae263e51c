/*
 * Declares a form-encoded POST that sends all enter fields as one field map.
 */
package com.netease.cloudmusic.live.demo.enter.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EnterMessageApi {
    @FormUrlEncoded
    @POST("/api/mimo/room/entermsg/send")
    suspend fun sendEnterMessage(@FieldMap param: Map<String, @JvmSuppressWildcards Any>): ApiResult<Any>
}
