/*
 * Builds paged data sources whose page loads go through a subclass's loadData, with page
 * bookkeeping kept in a PageData that the paging source passes in. Each created source forwards
 * prepare to initPageData and onLoaded to adjustPageDataAfterRsp, and subclasses may override both
 * to change the paging scheme.
 */
package com.netease.cloudmusic.core.datasource

import androidx.paging.DataSource
import com.netease.cloudmusic.common.framework2.meta.PageData
import com.netease.cloudmusic.common.list.change.LimitOffsetDataSource
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.common.list.change.ObservableDataSourceFactory
import kotlinx.coroutines.CoroutineScope

abstract class PagedDataSource<P, T>(param: P, private val scope: CoroutineScope) :
    ObservableDataSourceFactory<P, Int, T>(param) {

    override fun realCreate(source: P): DataSource<Int, T> {
        return object : LimitOffsetDataSource<P, T>(source, scope) {
            override suspend fun fetchPage(params: P, pageData: PageData?): LoadResult<T> {
                return loadData(params, pageData!!)
            }

            override fun prepare(pageData: PageData) {
                initPageData(pageData)
            }

            override fun onLoaded(pageData: PageData, result: LoadResult<T>) {
                adjustPageDataAfterRsp(pageData, result)
            }
        }
    }

    open fun initPageData(pageData: PageData){
        pageData.from = 0
        pageData.to = 1
        pageData.size = 20
        pageData.cursor = "0"
    }

    open fun adjustPageDataAfterRsp(pageData: PageData, result: LoadResult<T>?){
        // Advances by one page: for example from=0, to=1 becomes from=1, to=2, and the cursor
        // becomes the result's next key, or null when there is no result.
        pageData.from = pageData.to
        pageData.to = pageData.to?.plus(1)
        pageData.cursor = result?.getNextKey()
    }

    protected abstract suspend fun loadData(param: P, pageData: PageData): LoadResult<T>
}
