/*
 * Declares generic Retrofit endpoints. encoded = true puts the path into the URL without escaping
 * its slashes. GET sends the params as a query string and POST sends them as form fields, both
 * with caller-supplied headers. Returning Call<JSONObject> requires a JSONObject converter such as
 * JsonConverterFactory.
 */
package com.netease.cloudmusic.core.jsbridge.builtin

import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * 通用 Retrofit API 声明。
 */
interface DynamicApi {
    @GET("{path}")
    fun get(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap param: Map<String, @JvmSuppressWildcards Any>,
        @HeaderMap headers: Map<String, String>
    ): Call<JSONObject>

    @FormUrlEncoded
    @POST("{path}")
    fun post(
        @Path(value = "path", encoded = true) path: String,
        @FieldMap fieldMap: Map<String, @JvmSuppressWildcards Any>,
        @HeaderMap headers: Map<String, String>
    ): Call<JSONObject>
}
