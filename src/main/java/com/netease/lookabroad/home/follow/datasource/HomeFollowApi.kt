/*
 * Declares the Retrofit endpoint for the follow feed: a suspending, form-encoded POST that sends
 * the stream type and page and returns a paged list of CommonPageResultInfo records.
 */
package com.netease.lookabroad.home.follow.datasource

import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeFollowApi {

    @FormUrlEncoded
    @POST("/api/mimo/homepage/follow/get")
    suspend fun fetchFollowList(
        @Field("streamType") streamType: Int,
        @Field("page") page: ApiPage
    ): ApiResult<ApiPageResult<CommonPageResultInfo>>
}
