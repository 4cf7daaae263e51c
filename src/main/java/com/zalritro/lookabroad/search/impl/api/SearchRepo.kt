/*
 * Feeds paged search results into a listing. getDefaultListing wraps a PagedDataSource keyed by
 * the keyword, which seeds the page data, sends it as JSON with each search request, and takes the
 * next cursor from each response.
 */
package com.zalritro.lookabroad.search.impl.api

import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.framework2.meta.ListingMeta
import com.netease.cloudmusic.common.framework2.meta.PageData
import com.netease.cloudmusic.common.framework2.utils.PagingHelper
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.core.datasource.PagedDataSource
import com.netease.cloudmusic.core.datasource.WallPageResult
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.zalritro.lookabroad.search.impl.meta.SearchRecord
import kotlinx.coroutines.CoroutineScope

class SearchRepo constructor(scope: CoroutineScope) : BaseListingSource<String, SearchRecord>(scope) {
    private val api: SearchApi by lazy {
        ServiceFactory.instance.retrofit.create(SearchApi::class.java)
    }

    /**
     * Each call builds a new listing and data source for the given key, while the lazy service is
     * created once per repo.
     */
    override fun getDefaultListing(key: String): ListingMeta<SearchRecord> {
        return PagingHelper.createListing(object : PagedDataSource<String, SearchRecord>(key, scope) {
            override suspend fun loadData(keyword: String, pageData: PageData): LoadResult<SearchRecord> {
                // pageData is serialized to JSON whole, so cursor and size travel together.
                return WallPageResult(api.search(keyword, JSON.toJSONString(pageData)))
            }

            // 下一页游标取自本次响应
            override fun adjustPageDataAfterRsp(pageData: PageData, result: LoadResult<SearchRecord>?) {
                // A missing result leaves the cursor null; WallPageResult reports the wall's cursor
                // as its status.
                pageData.cursor = result?.status
            }

            // The first page starts at cursor "0" with 20 items; later pages use the cursor stored
            // from the previous response.
            override fun initPageData(pageData: PageData) {
                pageData.cursor = "0"
                pageData.size = 20
            }
        })
    }
}
