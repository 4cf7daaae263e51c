/*
 * Declares the user search call: a form-encoded POST that sends the keyword and a page string,
 * answered with a list-wall wrapper of SearchRecord items.
 */
package com.zalritro.lookabroad.search.impl.api

import com.netease.cloudmusic.common.framework2.meta.KtListWallWrapper
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.zalritro.lookabroad.search.impl.meta.SearchRecord
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SearchApi {
    @FormUrlEncoded
    @POST("/api/mimo/room/user/search")
    suspend fun search(
        @Field("keyword") keyword: String,
        @Field("page") page: String
    ): ApiResult<KtListWallWrapper<SearchRecord>>
}
