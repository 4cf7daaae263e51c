package com.netease.cloudmusic.core.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers

open class SimpleDataSource {

    /**
     * Same as loadDataConvert with the default mapper, so the data is passed through unchanged.
     */
    open suspend fun <P, R> loadDataDirect(input: P, block: suspend P.() -> ApiResult<R>): StatusResult<P, R> {
        return loadDataConvert(input, block)
    }

    // With one trailing lambda, that lambda is the request and the data passes through unchanged.
    open suspend fun <P, R> loadDataConvert(input: P, block: suspend P.() -> ApiResult<R>): StatusResult<P, R> =
        loadDataConvert(input, block) { this }

    // The default mapper passes the response data on unchanged.
    open suspend fun <P, R, M> loadDataConvert(input: P, block: suspend P.() -> ApiResult<M>, mapper: suspend M.() -> R = { this as R }): StatusResult<P, R> {
        // Exceptions from block or mapper, other than cancellation, are turned into an error result
        // instead of propagating.
        try {
            val rsp = input.block()
            return if(rsp.isSuccess){
                // The unchecked cast lets null data through to the mapper.
                StatusResult.FACTORY.success(input, (rsp.data as M).mapper())
            }else{
                StatusResult.FACTORY.error(input, null, rsp.exception, rsp.code, rsp.message)
            }
        }catch (e: CancellationException){
            throw e
        }catch (e: Throwable){
            return StatusResult.FACTORY.error(input, null, e)
        }
    }
}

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
