/*
 * Adapts an ApiResult holding a list into a LoadResult, copying its data, exception, code and
 * message when it is built. Paging details come from checking which list wrapper the data actually
 * is: the cursor and the more-pages flag are read from the wrapper or its page, and any other list
 * gives cursor "0" and no more pages. Success is whatever the caller passes, false by default, and
 * is not taken from the ApiResult.
 */
package com.netease.cloudmusic.core.datasource

import com.netease.cloudmusic.common.framework.meta.ListModel
import com.netease.cloudmusic.common.framework2.meta.IndexAmountListWrapper
import com.netease.cloudmusic.common.framework2.meta.KtListWallWrapper
import com.netease.cloudmusic.common.framework2.meta.KtListWrapper
import com.netease.cloudmusic.common.framework2.meta.NewListWrapper
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.network.retrofit.ApiResult

class QrScanResult<T>(
    apiResult: ApiResult<List<T>?>,
    private val success: Boolean = false
): LoadResult<T> {

    private val data: List<T>? = apiResult.data
    private val error: Throwable? = apiResult.exception
    private val code: Int = apiResult.code
    private val message: String? = apiResult.message
    private var end: Boolean = false

    override fun isSuccess(): Boolean {
        return success
    }

    // The status is the ApiResult's message.
    override fun getStatus(): String? {
        return message
    }

    override fun isEnd(): Boolean {
        return end
    }

    // Cursor of the next page taken from the list wrapper, "0" when it carries none.
    override fun getNextKey(): String {
        return when (data) {
            is KtListWrapper -> data.cursor
            is ListModel -> data.cursor
            is NewListWrapper -> data.page?.cursor ?: "0"
            is KtListWallWrapper<*> -> data.page?.cursor ?: "0"
            else -> "0"
        }
    }


    override fun getCode(): Int {
        return code
    }

    override fun getData(): List<T>? {
        return data
    }

    override fun getError(): Throwable? {
        return error
    }

    override fun getMessage(): String? {
        return message
    }

    override fun hasMore(): Boolean {
        // IndexAmountListWrapper is checked here but not in getNextKey, so such data reports its
        // own more flag while its cursor falls back to "0".
        return when(data) {
            is KtListWrapper -> data.hasMore
            is ListModel -> data.isHasMore
            is NewListWrapper -> data.page?.more ?: false
            is IndexAmountListWrapper -> data.page?.hasMore() ?: false
            is KtListWallWrapper<*> -> data.page?.more ?: false
            else -> false
        }
    }
}
