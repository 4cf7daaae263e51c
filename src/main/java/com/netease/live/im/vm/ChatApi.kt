/*
 * Declares the form-encoded chat room send endpoint as a suspending Retrofit call returning an
 * ApiResult wrapping an optional JSON object.
 */
package com.netease.live.im.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import org.json.JSONObject
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ChatApi {

    @POST("middle/im/chatroom/send")
    @FormUrlEncoded
    suspend fun sendMessage(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<JSONObject?>

}
