/*
 * Retrofit service that form-posts a version and behavior string to the record endpoint, returning
 * a Gorilla wrapped in ApiResult.
 */
package com.netease.cloudmusic.encrypt.gorilla

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RecordApi {

    @FormUrlEncoded
    @POST("gorilla/algorithm/record")
    suspend fun recordBehavior(
        @Field("version") version: Int,
        @Field("behavior") behavior: String
    ): ApiResult<Gorilla>
}
