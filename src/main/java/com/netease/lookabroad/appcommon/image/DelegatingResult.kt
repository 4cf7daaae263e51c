/*
 * Wraps another LoadResult and forwards its status, paging and error queries to it, so a subclass
 * reports the outcome of the result it wraps. Anything not overridden here is left to subclasses.
 */
package com.netease.lookabroad.appcommon.image

import com.netease.cloudmusic.common.list.change.LoadResult

abstract class DelegatingResult<T>(private val origin: LoadResult<out T>) : LoadResult<T> {
    override fun isSuccess() = origin.isSuccess
    override fun getStatus(): String = origin.status
    override fun isEnd() = origin.isEnd
    override fun getNextKey() = origin.nextKey
    override fun getCode() = origin.code
    override fun getError() = origin.error
    override fun getMessage() = origin.message
    override fun hasMore() = origin.hasMore()
}
