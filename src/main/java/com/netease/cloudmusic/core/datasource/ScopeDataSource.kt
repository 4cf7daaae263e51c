/*
 * Runs a request on the IO dispatcher inside the supplied scope and returns a Deferred, so callers
 * can start several requests and await them together.
 */
package com.netease.cloudmusic.core.datasource

import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

open class ScopeDataSource(protected val scope: CoroutineScope) : SimpleDataSource() {

    suspend fun <T> loadAsync(block: suspend () -> ApiResult<T>): Deferred<ApiResult<T>> {
        return scope.async(Dispatchers.IO){
            try {
                block()
            }catch (e: Throwable){
                e.printStackTrace()
                // Exceptions thrown by block come back as an error ApiResult carrying a
                // CMNetworkIOException instead of being thrown, with an existing
                // CMNetworkIOException kept as it is.
                if(e is CMNetworkIOException){
                    ApiResult.error(e)
                }else{
                    ApiResult.error(CMNetworkIOException(e))
                }
            }
        }
    }
}
