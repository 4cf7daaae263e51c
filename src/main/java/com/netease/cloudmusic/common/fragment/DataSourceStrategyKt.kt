/*
 * Builds a LiveData that emits loading, optionally mirrors a cache LiveData, asks pre whether to
 * stop, and then calls server and emits its result. A SUCCESS result detaches the cache before it
 * is emitted and then passes its data to post. An ERROR result is emitted as is. A null server
 * lambda, a null result or any other status ends with a generic error built from an app string
 * resource.
 */
package com.netease.cloudmusic.common.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.DialogStrings
import kotlinx.coroutines.Dispatchers

fun <T : Any> sourceLiveData(
    cache: (() -> LiveData<T>?)? = null,
    pre: ((T?) -> Boolean)? = null,
    server: (suspend () -> DataSource<T>?)?,
    post: (suspend (T) -> Unit)? = null
): LiveData<DataSource<T>> {
    // The live data runs on the IO dispatcher.
    return liveData(Dispatchers.IO) {
        emit(DataSource.loading())
        var cacheResult: T? = null
        val cacheHandle = cache?.let {
            val result = it.invoke()
            // cacheResult is assigned only when the mapped source delivers a value, so pre may
            // receive null if the cache has not produced anything yet.
            val cacheSource = result?.map { cached ->
                cacheResult = cached
                return@map DataSource.cached(cacheResult)
            }
            cacheSource?.let {
                emitSource(cacheSource)
            }
        }
        // A null pre means the server call always runs.
        val should = pre?.invoke(cacheResult) ?: false
        if (should) {
            return@liveData
        }
        val serverResult = server?.invoke()
        if (serverResult?.status == DataSource.Status.SUCCESS) {
            // Disposing first stops later cache updates from replacing the server result that is
            // about to be emitted.
            cacheHandle?.dispose()
            emit(serverResult)
            // post runs after the emit and requires a SUCCESS result with non-null data, or the
            // assertion throws.
            post?.invoke(serverResult.data!!)
            return@liveData
        } else if (serverResult?.status == DataSource.Status.ERROR) {
            emit(serverResult)
            return@liveData
        }
        emit(
            DataSource.error<T>(
                AppContext.getInstance().getString(DialogStrings.errorMessage),
                null,
                null
            )
        )
    }
}
