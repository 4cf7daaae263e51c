/*
 * Loads home feed pages through FeedApi and reshapes the results for display. getFeedList serves
 * later pages: it tags each record and keeps the server's page info. getFeedListFirst fetches the
 * live list and then the banners, and builds one mixed list from them. That list holds a big card,
 * the banner carousel and the remaining activities, or an empty-state entry that links to live
 * creation. When the live request fails, it returns a load-failed entry.
 */
package com.netease.lookabroad.home.feed.datasource

import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.cloudmusic.network.retrofit.datasource.BaseRemoteDataSource
import com.netease.lookabroad.appcommon.network.client.getRetrofit
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.home.impl.DrawableIds
import com.netease.lookabroad.home.impl.HomeTips
import com.netease.lookabroad.home.meta.CommonEmptyMeta
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import com.netease.lookabroad.home.meta.HomeFeedBannerInfo
import com.netease.lookabroad.home.meta.HomeFeedBannerList
import com.netease.lookabroad.home.meta.HomeFeedBigCardInfo
import com.sankuai.waimai.router.core.UriRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class HomeFeedDataSource(val scope: CoroutineScope) : BaseRemoteDataSource() {
    /**
     * Lazy, so the Retrofit service is created on the first request, not when the data source is
     * built.
     */
    private val feedApi by lazy {
        getRetrofit().create(FeedApi::class.java)
    }

    /**
     * Starts the call in the held scope and returns the Deferred; the caller awaits it.
     */
    private suspend fun getBanners(streamType: Int) = scope.async {
            feedApi.getBanners(streamType)
    }

    private suspend fun getLiveList(streamType: Int, page: ApiPage, userEnterType: Int) =
        scope.async {
            feedApi.getLiveList(streamType, page, userEnterType = userEnterType)
        }

    /**
     * The second lambda reshapes the raw page result. A null result becomes an empty page with a
     * fresh ApiPage.create().
     */
    suspend fun getFeedList(streamType: Int, page: ApiPage): DataSource<ApiPageResult<CommonPageResultInfo>> = request({
        feedApi.getLiveList(streamType, page)
    }) {
        if (it != null) {
            val array = ArrayList<CommonPageResultInfo>()
            // Sets source on each record in place before copying it into the new list.
            it.records.forEach { i ->
                i.source = "home/feed"
                array.add(i)
            }
            return@request ApiPageResult(it.page, array)
        }
        return@request ApiPageResult(ApiPage.create(), emptyList())
    }

    /**
     * 第一页的数据为feed流数据（直播 + 活动）,非第一页仅返回直播
     */
    suspend fun getFeedListFirst(streamType: Int, page: ApiPage, userEnterType: Int) = request {
        // Each Deferred is awaited before the next is started, so the banner request begins only
        // after the live list returns.
        val apiDef = getLiveList(streamType, page, userEnterType)
        val liveApi = apiDef.await()
        val apiDefBanner = getBanners(streamType)
        val bannerApi = apiDefBanner.await()

        val liveData = liveApi.data
        val bannerData = bannerApi.data
        val list = ArrayList<Any>()
        // A failed banner request alone does not fail the page. A failed or empty live response
        // falls through to the load-failed entry, which is still reported as ApiResult.success so
        // that it renders as a list item.
        if (liveApi.isSuccess && liveData != null) {
            val liveList = liveData.records
            // 处理活动数组
            val activities = ArrayList<CommonPageResultInfo>()
            // Only records whose feedType is "1" are collected. Other records from the live
            // response are not added to the first page.
            liveList.forEach {
                if (it.feedType == "1") {
                    activities.add(it)
                }
            }
            val activitiesSize = activities.size
            // The empty state needs both no activities and a null or empty banner list. This check
            // ignores bannerApi.isSuccess, unlike the banner check below.
            if (activitiesSize == 0 && (bannerData == null || bannerData.isEmpty())) {
                // 既没有直播，也没有banner，则显示获取直播的入口
                list.add(
                    CommonEmptyMeta(
                        contentRes = HomeTips.noLiveDesc,
                        btnTextRes = HomeTips.openLiveBtn,
                        clickListener = {
                            ClickTracker.trackClickStart(it)
                            KRouter.route(UriRequest(it.context, RouteUris.buildPathsUri(listOf("look/create"))))
                            ClickTracker.trackClickEnd(it)
                        }
                    ).apply {
                        // Click-tracking identifiers for the empty-state button.
                        btnOid = "btn_to_open_live"
                        btnCType = "spm"
                        btnCId = "to_open_live"
                        btnTargetExt = "to_open_live"
                    }
                )
            } else {
                // 既没有直播，有banner，则显示banner
                // 有直播，则显示直播
                if (activitiesSize > 0) {
                    // Example: with 3 activities and 2 banners, the list becomes big card
                    // (activity 0), banner list, activity 1, activity 2, which is 4 items.
                    val firstRecord = activities[0]
                    firstRecord.source = "home/feed"
                    list.add(HomeFeedBigCardInfo(firstRecord))
                }

                // 有轮播图数据，添加轮播图至数组上
                if (bannerApi.isSuccess && bannerData != null && bannerData.isNotEmpty()) {
                    list.add(HomeFeedBannerList(bannerData))
                }

                // 其余的活动流
                for (index in 1 until activitiesSize) {
                    val record = activities[index]
                    record.source = "home/feed"
                    list.add(record)
                }
            }
            // Uses the live response's page info for paging. The list is typed Any because it
            // mixes big cards, banner lists and records.
            ApiResult.success(ApiPageResult(liveData.page, list))
        } else {
            // 无数据，显示加载失败的页面
            ApiResult.success(
                ApiPageResult(
                    records = listOf(
                        CommonEmptyMeta(
                            DrawableIds.loadFailedImage,
                            HomeTips.loadFailedTitle,
                            HomeTips.loadFailedDesc
                        )
                    )
                )
            )
        }
    }
}
