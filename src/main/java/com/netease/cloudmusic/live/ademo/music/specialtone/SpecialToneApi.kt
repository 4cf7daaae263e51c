/*
 * Declares the Retrofit call that posts form-encoded fields to fetch the special-tone sound list,
 * wrapped in an ApiResult.
 */
package com.netease.cloudmusic.live.ademo.music.specialtone

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SpecialToneApi {

    @POST("/api/mimo/special/effect/sound/list")
    @FormUrlEncoded
    suspend fun fetchSounds(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<List<SpecialToneMeta>>
}
