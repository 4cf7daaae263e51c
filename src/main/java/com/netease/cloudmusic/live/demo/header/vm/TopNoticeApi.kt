/*
 * Declares the Retrofit endpoint that posts a form-encoded field map and returns the top notice as
 * an ApiResult of TopNoticeMeta.
 */
package com.netease.cloudmusic.live.demo.header.vm

import com.netease.cloudmusic.live.demo.header.meta.TopNoticeMeta
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TopNoticeApi {
    @FormUrlEncoded
    @POST("livestream/topic")
    suspend fun fetchTopNotice(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<TopNoticeMeta>
}
