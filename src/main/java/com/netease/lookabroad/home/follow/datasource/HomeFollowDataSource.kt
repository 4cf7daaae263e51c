/*
 * Loads the follow feed page by page and turns each response into list items. getFollowList awaits
 * a Retrofit call launched in the supplied scope, then the converter reshapes the result. A failed
 * call or null data becomes a single error placeholder, and an empty page becomes an empty-state
 * item whose button opens the home screen's live tab. Otherwise only feed items of type "1" are
 * kept and tagged. A failed fetch is re-wrapped as a success, so it reaches the list as a row
 * rather than as an error state.
 */
package com.netease.lookabroad.home.follow.datasource

import android.view.View
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.cloudmusic.network.retrofit.datasource.BaseRemoteDataSource
import com.netease.lookabroad.appcommon.network.client.getRetrofit
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.home.impl.DrawableIds
import com.netease.lookabroad.home.impl.HomeTips
import com.netease.lookabroad.home.meta.CommonEmptyMeta
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import com.sankuai.waimai.router.core.UriRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Each fetch is started as a child of this scope, so cancelling the scope also cancels a pending
 * request.
 */
class HomeFollowDataSource(private val scope: CoroutineScope) : BaseRemoteDataSource() {

    /**
     * The Retrofit service is created on first use, so nothing is built until a page is requested.
     */
    private val serviceLoader by lazy {
        getRetrofit().create(HomeFollowApi::class.java)
    }

    private fun getFollowDeferred(
        pageSize: Int,
        apiPage: ApiPage
    ): Deferred<ApiResult<ApiPageResult<CommonPageResultInfo>>> =
        scope.async {
            // Started with async and awaited at once by getFollowList, so the call still runs in
            // sequence with the caller.
            serviceLoader.fetchFollowList(pageSize, apiPage)
        }

    suspend fun getFollowList(
        pageSize: Int,
        apiPage: ApiPage
    ): DataSource<ApiPageResult<out Any>> = request(
        block = {
            val result = getFollowDeferred(pageSize, apiPage).await()
            if (result.isSuccess.not()) {
                // A failed fetch becomes a one-item page holding the error placeholder, wrapped as
                // success; the converter then passes that placeholder through unchanged.
                val errorMetas: List<Any> =
                    listOf(CommonEmptyMeta(DrawableIds.errorIcon, HomeTips.errorTitle, HomeTips.errorDesc))
                ApiResult.success(
                    ApiPageResult(
                        records = errorMetas
                    )
                )
            } else {
                ApiResult.success(result.data)
            }
        },
        converter = {
            if (it == null) {
                // Null data gets the same error placeholder as a failed fetch.
                ApiPageResult(
                    records = listOf(CommonEmptyMeta(DrawableIds.errorIcon, HomeTips.errorTitle, HomeTips.errorDesc))
                )
            } else if (it.records.isNullOrEmpty()) {
                // No records gives one empty-state item whose click handler receives the tapped
                // view and opens the live tab.
                ApiPageResult(
                    records = listOf(
                        CommonEmptyMeta(
                            contentRes = HomeTips.emptyDesc,
                            btnTextRes = HomeTips.emptyAction
                        ) { openHomeTab(it) }
                    )
                )
            } else {
                // CommonEmptyMeta items pass through as they are. A CommonPageResultInfo is kept
                // only if feedType is "1", and any other record is dropped. For example, records
                // with feedType "1" and "2" yield one item.
                val followMetas = ArrayList<Any>()
                it.records.forEach { info ->
                    when (info) {
                        is CommonEmptyMeta -> followMetas.add(info)
                        is CommonPageResultInfo -> {
                            if (info.feedType == "1") {
                                // Sets this list's source on each kept item, changing the response
                                // object in place.
                                info.source = "home/like"
                                followMetas.add(info)
                            }
                        }
                    }
                }
                // Keeps the server's page info even when filtering left no records; unlike the
                // empty branch, no empty-state item is added in that case.
                ApiPageResult(
                    it.page,
                    followMetas
                )
            }
        }
    )

    private fun openHomeTab(view: View) {
        ClickTracker.trackClickStart(view)
        val request = UriRequest(
            view.context,
            RouteUris.buildPathsUri(listOf("local/home"))
        ).also {
            // Passes tab_live under tab_id with the home route request, picking the tab that
            // opens.
            it.putExtra("tab_id", "tab_live")
        }
        KRouter.route(request)
        ClickTracker.trackClickEnd(view)
    }
}
