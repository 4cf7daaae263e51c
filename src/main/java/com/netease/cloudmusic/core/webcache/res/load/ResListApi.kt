/*
 * Declares the Retrofit endpoints for the web resource cache: one posts the local resource list
 * and returns ResListData, the other returns WebResInfo entries for given resources.
 */
package com.netease.cloudmusic.core.webcache.res.load

import com.netease.cloudmusic.core.webcache.vo.WebResInfo
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ResListApi {

    /**
     * Each field is form-encoded; resInfos is a JSON string and may be null.
     */
    @FormUrlEncoded
    @POST("webcache/reslist")
    fun postResList(
            @Field("platform") platform: String,
            @Field("resInfos") resInfos: String?,
            @Field("isAutoFill") isAutoFill: Int
    ): Call<ApiResult<ResListData>>

    @FormUrlEncoded
    @POST("webcache/resinfo/get")
    fun queryResInfos(
            @Field("resInfos") resInfos: String?
    ): Call<ApiResult<List<WebResInfo>>>
}
