package com.netease.cloudmusic.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import kotlinx.coroutines.CoroutineScope

/**
 * Exposes one mediator whose value follows whichever source was switched in last, so observers
 * never need to re-subscribe when a new load starts.
 */
open class LiveDataLoader<P, R>(scope: CoroutineScope) : CoroutineViewModel(scope) {

    private var source: LiveData<StatusResult<P, R>>? = null

    val mediator: MediatorLiveData<StatusResult<P, R>> by lazy {
        MediatorLiveData<StatusResult<P, R>>()
    }

    fun load(param: P, log: String = "", remote: suspend P.() -> ApiResult<R?>?): LiveData<StatusResult<P, R>> {
        // A null response fails inside the request flow and arrives as its error state.
        @Suppress("UNCHECKED_CAST")
        return switchSource { loadRemote<P, R?>(param, log) { it.remote()!! } as LiveData<StatusResult<P, R>> }
    }

    /**
     * The remote call in the loaders' form (receiver lambda, nullable result); a null result counts
     * as a failed request.
     */
    @Suppress("UNCHECKED_CAST")
    private fun fetch(param: P, log: String, remote: suspend P.() -> ApiResult<R?>?): LiveData<StatusResult<P, R>> =
        loadRemote(param, log) { p -> (p.remote() ?: ApiResult<R?>(code = -1)) as ApiResult<R> }

    /**
     * One remote call as the loaders' sources make it: its response turned into the status result
     * for param.
     */
    suspend fun <T> request(param: P, remote: suspend P.() -> ApiResult<T>): StatusResult<P, T> =
        loadDataConvert(param, remote)

    /**
     * The previous source is detached before the new one is attached, so a slow earlier request
     * can no longer overwrite the mediator with stale results.
     */
    fun switchSource(request: () -> LiveData<StatusResult<P, R>>): LiveData<StatusResult<P, R>> {
        source?.let {
            mediator.removeSource(it)
        }
        val data = request()
        source = data
        mediator.addSource(data) {
            mediator.value = it
        }
        // Returns the new source itself; observing it directly sees only this request, unlike the
        // mediator.
        return data
    }

    fun observe2(owner: LifecycleOwner, observer: Observer<in StatusResult<P, R>>) {
        mediator.observe(owner, observer)
    }

    fun observeForever3(observer: Observer<in StatusResult<P, R>>) {
        mediator.observeForever(observer)
    }

    fun removeObserver2(observer: Observer<in StatusResult<P, R>>) {
        mediator.removeObserver(observer)
    }
}
