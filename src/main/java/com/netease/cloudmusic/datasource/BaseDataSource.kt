package com.netease.cloudmusic.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.cloudmusic.network.retrofit.ApiResult
import kotlinx.coroutines.CoroutineScope

/**
 * A data source in a scope whose results reach one LiveData: each request switched in replaces
 * the previous one there.
 */
open class BaseDataSource<P, R>(scope: CoroutineScope) : ScopeDataSource(scope) {

    private val mediator = MediatorLiveData<StatusResult<P, R>>()
    private var source: LiveData<StatusResult<P, R>>? = null

    /** The results of whichever request was switched in last. */
    fun liveData(): LiveData<StatusResult<P, R>> = mediator

    fun switchSource(request: () -> LiveData<StatusResult<P, R>>): LiveData<StatusResult<P, R>> {
        source?.let { mediator.removeSource(it) }
        val data = request()
        source = data
        mediator.addSource(data) { mediator.value = it }
        return data
    }

    /** Runs one request for param; a failed or throwing request gives an error result. */
    suspend fun load(param: P, block: suspend P.() -> ApiResult<R>): StatusResult<P, R> = loadDataDirect(param, block)
}
