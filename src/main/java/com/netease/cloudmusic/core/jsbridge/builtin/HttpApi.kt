package com.netease.cloudmusic.core.jsbridge.builtin

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Http接口
 *
 */
interface HttpApi {

    /**
     * GET通道
     *
     * @param url URL地址
     * @param param GET参数
     * @param headers 请求头
     */
    @GET
    fun getByUrl(@Url url: String, @QueryMap param: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers:Map<String, String>): Call<ResponseBody>

    /**
     * GET通道
     *
     * @param path path地址，当前服务器的根路径/path
     * @param param GET参数
     * @param headers 请求头
     */
    @GET("{path}")
    fun getByPath(@Path("path", encoded = true) path: String, @QueryMap param: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers:Map<String, String>): Call<ResponseBody>

    /**
     * POST通道
     *
     * @param url URL地址
     * @param fieldMap POST请求参数
     * @param headers 请求头
     */
    @FormUrlEncoded
    @POST
    fun postByUrl(@Url url: String, @FieldMap fieldMap: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers:Map<String, String>): Call<ResponseBody>

    /**
     * POST通道
     *
     * @param path path地址
     * @param fieldMap POST请求参数
     * @param headers 请求头
     */
    @FormUrlEncoded
    @POST("{path}")
    fun postByPath(@Path("path", encoded = true) path: String, @FieldMap fieldMap: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers:Map<String, String>): Call<ResponseBody>
}
