package com.netease.cloudmusic.core.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.netease.cloudmusic.common.list.change.StatusResult
import kotlinx.coroutines.Dispatchers

// Emits a loading state, then the remote result, or an error state if the remote call throws.
fun <P, T> simpleLiveData(param: P, remote: suspend (P) -> StatusResult<P, T>): LiveData<StatusResult<P, T>> = liveData(Dispatchers.Main) {
    // Observers see the loading state before the remote call starts, so a spinner can show even
    // when the call fails immediately.
    emit(StatusResult.FACTORY.loading(param))
    try {
        val data = remote(param)
        emit(data)
    } catch (e: Throwable) {
        e.printStackTrace()
        // Any throwable, including cancellation, becomes an error state carrying the original
        // param.
        emit(StatusResult.FACTORY.error(param, error = e))
    }
}
