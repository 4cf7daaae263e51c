/*
 * Declares the Retrofit endpoints the home feed reads. Both are form-encoded POST suspend calls
 * keyed by stream type: one returns a page of feed records wrapped in ApiResult, the other returns
 * the carousel banners.
 */
package com.netease.lookabroad.home.feed.datasource

import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import com.netease.lookabroad.home.meta.HomeFeedBannerInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FeedApi {
    /**
     * userEnterType defaults to 0, so callers that leave it out, such as
     * HomeFeedDataSource.getFeedList, send 0.
     */
    @FormUrlEncoded
    @POST("/api/mimo/homepage/feed/get")
    suspend fun getLiveList(
        @Field("streamType") streamType: Int,
        @Field("page") page: ApiPage,
        @Field("userEnterType") userEnterType: Int = 0
    ): ApiResult<ApiPageResult<CommonPageResultInfo>>

    /**
     * 获取轮播图
     */
    @FormUrlEncoded
    @POST("/api/mimo/homepage/banner/get")
    suspend fun getBanners(
        @Field("streamType") streamType: Int
    ): ApiResult<List<HomeFeedBannerInfo>>
}
