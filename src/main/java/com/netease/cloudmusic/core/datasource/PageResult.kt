package com.netease.cloudmusic.core.datasource

import com.netease.cloudmusic.common.framework2.meta.KtListWrapper
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.network.retrofit.ApiResult

/**
 * One page loaded as a list in an ApiResult: a plain list is the only page, while a
 * [KtListWrapper] says whether more pages follow.
 */
class PageResult<T>(private val apiResult: ApiResult<out List<T>>) : LoadResult<T> {

    /**
     * False, as [WallPageResult] answers: the paged source hands a loaded page to the list only
     * when this is false (see LimitOffsetDataSource.loadInitial); failures show in the code and
     * error.
     */
    override fun isSuccess(): Boolean = false

    override fun getStatus(): String = apiResult.code.toString()

    override fun isEnd(): Boolean = false

    override fun getNextKey(): String? = null

    override fun getCode(): Int = apiResult.code

    override fun getData(): List<T>? = apiResult.data

    override fun getError(): Throwable? = apiResult.exception

    override fun getMessage(): String? = apiResult.message

    override fun hasMore(): Boolean = (apiResult.data as? KtListWrapper<*>)?.hasMore ?: false
}
