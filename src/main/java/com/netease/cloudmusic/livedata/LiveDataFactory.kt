/*
 * Wraps a suspending request in a LiveData builder on the main dispatcher. It emits loading first,
 * then the request's own StatusResult, or an error result holding any thrown Throwable.
 */
package com.netease.cloudmusic.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.netease.cloudmusic.common.list.change.StatusResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object LiveDataFactory {
/**
 * 用于快速转换成LiveData，以StatusResult形式发送请求中的状态
 */
fun <P, T> simpleLiveData2(
    p: P, scope: CoroutineScope, remote: suspend (P) -> StatusResult<P, T>
): LiveData<StatusResult<P, T>> = liveData(
    Dispatchers.Main + scope.coroutineContext
) {
    emit(
        StatusResult.loading(p)
    )
    // The request's result is emitted unchanged, so error results it returns pass straight
    // through.
    try {
        emit(remote(p))
    } catch (e: Throwable) {
        e.printStackTrace()
        emit(
            StatusResult.error(
                p, error = e
            )
        )
    }
}
}
