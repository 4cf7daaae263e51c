/*
 * Declares the two Retrofit GET calls used for preloading: one relative to the base URL and one
 * taking a full URL. Both return the raw body.
 */
package com.netease.cloudmusic.core.webcache.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface ApiService {
    /**
     * encoded = true keeps slashes in the path unescaped.
     */
    @GET("{path}")
    fun fetchByPath(@Path("path", encoded = true) path: String, @QueryMap param: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers: Map<String, String>): Call<ResponseBody>

    @GET
    fun fetchByUrl(@Url url: String, @QueryMap param: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers: Map<String, String>): Call<ResponseBody>
}
