package com.netease.lookabroad.appcommon.picker.l

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.picker.meta.Bucket
import kotlinx.coroutines.CoroutineScope

/**
 * The picker's bucket loader: each load switches in a new request whose states reach the
 * observers of observeLiveData.
 */
internal abstract class BaseDataSource(scope: CoroutineScope) :
    LiveDataSource<StatusResult<String, ArrayList<Bucket>>>(scope) {

    abstract fun load(request: String)

    /** Observes the loads with a ResourceObserver (an observer of nullable results). */
    fun observeLiveData(owner: LifecycleOwner, observer: ResourceObserver<String, ArrayList<Bucket>>) {
        mediator.observe(owner, observer)
    }

    protected fun launchLoad(request: () -> LiveData<StatusResult<String, ArrayList<Bucket>>>) {
        switchRequest(request)
    }

    protected suspend fun queryData(
        request: String,
        block: suspend String.() -> ApiResult<ArrayList<Bucket>>
    ): StatusResult<String, ArrayList<Bucket>> = loadDataDirect(request, block)
}
