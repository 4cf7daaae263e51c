/*
 * Declares a Retrofit form POST that inserts the path into the URL unescaped and reads the reply
 * as ApiResult<JSONObject>; NeFetchHandler calls it through the app's API Retrofit.
 */
package com.netease.cloudmusic.core.jsbridge.builtin

import com.netease.cloudmusic.network.retrofit.ApiResult
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 专门处理 ApiResult<JSONObject> 返回的 Retrofit API。
 */
interface ApiResultService {
    @FormUrlEncoded
    @POST("{path}")
    fun fetch(
        @Path(value = "path", encoded = true) path: String,
        @FieldMap fieldMap: Map<String, @JvmSuppressWildcards Any>
    ): Call<ApiResult<JSONObject>>
}
