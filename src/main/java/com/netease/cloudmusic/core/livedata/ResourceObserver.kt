/*
 * A reusable Observer that sends each StatusResult by LoadState to overridable onSuccess, onError
 * and onLoading hooks, ignoring null results or statuses. The default onSuccess feeds onData, and
 * the default onError prints the error and calls handleError when showErrors is true. Overriding
 * either hook drops that default unless super is called.
 */
package com.netease.cloudmusic.core.livedata

import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.handleError

/**
 * 嵌入观察者的封装工具，包装一下 onError 的处理
 * @property showErrors 出错时是否调用 handleError
 */
open class ResourceObserver<P : Any, R : Any>(private val showErrors: Boolean = true) :
        Observer<StatusResult<P, R>?> {
    override fun onChanged(it: StatusResult<P, R>?) {
        when (it?.status ?: return) {
            LoadState.SUCCESS -> onSuccess(it)
            LoadState.ERROR -> onError(it)
            LoadState.LOADING -> onLoading(it)
            else -> Unit
        }
    }

    open fun onData(param: P, data: R) {}
    open fun onLoading(statusResult: StatusResult<P, R>?) {}
    open fun onSuccess(statusResult: StatusResult<P, R>?) {
        // onData is skipped when data is null; when data is present, getData2() must be non-null.
        statusResult?.data?.let { data -> onData(statusResult.getData2()!!, data) }
    }

    open fun onError(statusResult: StatusResult<P, R>?) {
        statusResult?.error?.printStackTrace()
        if (showErrors) statusResult.handleError()
    }
}
