/*
 * Adapts an ApiResult holding a KtListWallWrapper into a LoadResult, copying its data, exception,
 * code and message when it is built. The wall itself is returned as the list data. Its page
 * supplies the cursor, reported through getStatus, and the more-pages flag. Success, end and the
 * next key are fixed values and are not read from the response.
 */
package com.netease.cloudmusic.core.datasource

import com.netease.cloudmusic.common.framework2.meta.KtListWallWrapper
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.network.retrofit.ApiResult

class WallPageResult<T>(apiResult: ApiResult<KtListWallWrapper<T>>): LoadResult<T> {

    private val wall: KtListWallWrapper<T>? = apiResult.data
    private val error: Throwable? = apiResult.exception
    private val code: Int = apiResult.code
    private val message: String? = apiResult.message

    // Reports the wall page cursor, "0" when there is none.
    override fun getStatus(): String {
        return if (wall is KtListWallWrapper<*>) {
            // For example, a page with cursor "40" reports "40", and a null page or null cursor
            // reports "0".
            wall.page?.cursor ?: "0"
        } else "0"
    }

    override fun getCode(): Int {
        return code
    }

    override fun getData(): List<T>? {
        return wall
    }

    override fun getError(): Throwable? {
        return error
    }

    override fun getMessage(): String? {
        return message
    }

    // Without wall data, more pages are reported.
    override fun hasMore(): Boolean {
        return if (wall is KtListWallWrapper<*>) {
            wall.page?.more ?: false
        } else true
    }

    override fun isSuccess(): Boolean {
        return false
    }

    override fun isEnd(): Boolean {
        return false
    }

    override fun getNextKey(): String {
        return ""
    }
}
