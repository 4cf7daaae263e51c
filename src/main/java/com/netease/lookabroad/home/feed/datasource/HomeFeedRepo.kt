/*
 * Exposes the home feed as LiveData built by sourceLiveData. The firstPage flag picks between
 * HomeFeedDataSource's mixed first-page loader and its plain live-list loader. Both run through
 * one lazily created data source that shares the repo's coroutine scope.
 */
package com.netease.lookabroad.home.feed.datasource

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.fragment.scope.CoroutineScopeHolder
import com.netease.cloudmusic.common.fragment.sourceLiveData
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import kotlinx.coroutines.CoroutineScope

/**
 * home feed层，feed流数据
 */
class HomeFeedRepo(scope: CoroutineScope) : CoroutineScopeHolder(scope) {
    private val dataSource by lazy { HomeFeedDataSource(scope) }

    /**
     * userEnterType is used only when firstPage is true. streamType and page are passed to both
     * loaders.
     */
    fun getFeedList(
        streamType: Int,
        page: ApiPage,
        firstPage: Boolean,
        userEnterType: Int
    ): LiveData<DataSource<ApiPageResult<*>>> {
        // The two loaders return different ApiPageResult element types. The cast to a
        // star-projected type lets both branches fill the same LiveData.
        return sourceLiveData(
            server = {
                if (firstPage) {
                    // 第一页的数据为feed流数据（直播 + 活动）,非第一页仅返回直播
                    dataSource.getFeedListFirst(streamType, page, userEnterType)
                } else {
                    dataSource.getFeedList(streamType, page)
                } as DataSource<ApiPageResult<*>>
            }
        )
    }
}
