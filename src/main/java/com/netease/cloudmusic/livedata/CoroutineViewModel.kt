/*
 * Turns a suspending network call into LiveData of StatusResult values. A cold flow runs the call
 * when collected. Its result is mapped to success or error, and thrown failures are caught into an
 * error result. A loading state is emitted first. Optional debug logs time the request.
 */
package com.netease.cloudmusic.livedata

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.cloudmusic.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transform

open class CoroutineViewModel(scope: CoroutineScope) : ScopeDataSource(scope) {

    /**
     * 网络请求，并发送事件
     * [R] type of response data
     */
    fun <P, R> loadRemote(
        p: P, log: String, remote: suspend (P) -> ApiResult<R>
    ): LiveData<StatusResult<P, R>> {
        // Logs only when a tag is given and the app is debuggable.
        if (!log.isNullOrEmpty() && AppUtils.isDebuggable()) {
            Log.d("DataSource", "---load\t $log, p=$p")
        }
        // Shared by onStart and onCompletion to measure cost. It is set only under the same
        // logging condition that reads it.
        var start: Long = 0

        // Cold: remote runs only when asLiveData collects, that is, when the LiveData becomes
        // active.
        val source: Flow<ApiResult<R>> = flow {
            emit(remote(p))
        }

        // Resulting order is loading then success, loading then an error built from the ApiResult,
        // or loading then an error carrying the thrown exception. The catch covers remote and the
        // transform but not onStart, which sits below it.
        return source
            .transform {
                //remote input
                emit(
                    if (it.isSuccess)
                        StatusResult.success(p, it.data)
                    else
                        StatusResult.error(
                            p, it.data, it.exception, it.code, it.message
                        )
                )
            }
            .catch {
                //request fail
                emit(StatusResult.error(p, error = it))
            }
            .onStart {
                if (!log.isNullOrEmpty() && AppUtils.isDebuggable()) {
                    start = SystemClock.elapsedRealtime()
                    Log.d(
                        "DataSource", ">>>start\t $log, p=$p, start=$start"
                    )
                }
                emit(StatusResult.loading(p))
            }
            .onEach {
                if (it.isError) {
                    // Prints error results, whether they were built from a failed ApiResult or
                    // from a caught exception.
                    it.error?.printStackTrace()
                }
            }
            .onCompletion {
                if (!log.isNullOrEmpty() && AppUtils.isDebuggable()) {
                    val end = SystemClock.elapsedRealtime()
                    Log.d(
                        "DataSource", "<<<end\t $log, p=$p, cost=${end - start}ms"
                    )
                }
                // Non-null only when the flow ended abnormally, for example when collection is
                // cancelled.
                it?.printStackTrace()
            }
            .asLiveData(scope.coroutineContext + Dispatchers.Main)
    }
}
