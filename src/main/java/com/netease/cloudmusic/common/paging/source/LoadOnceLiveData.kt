/*
 * Exposes one stable MediatorLiveData that forwards values from the most recent request only. Each
 * loadOnce call detaches the previous request LiveData before attaching the new one, so late
 * values from an older request cannot reach observers. Observers attached through observe or
 * observeForever stay on the mediator across reloads.
 */
package com.netease.cloudmusic.common.paging.source

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope

internal open class LoadOnceLiveData<T : Any> constructor(scope: CoroutineScope) : ScopeHolder(scope) {
    private var lastRequest: LiveData<T>? = null

    val mediator by lazy { MediatorLiveData<T>() }

    /**
     * Must run on the main thread, since MediatorLiveData's addSource and removeSource require it.
     */
    fun loadOnce(request: () -> LiveData<T>): LiveData<T> {

        lastRequest?.let {
            mediator.removeSource(it)
        }

        lastRequest = request()

        lastRequest?.let {
            // The new source is pulled only while the mediator has active observers.
            mediator.addSource(it) { value ->
                mediator.value = value
            }
        }

        return mediator
    }

    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        mediator.observe(owner, observer)
    }

    fun observeForever(observer: Observer<T>) {
        mediator.observeForever(observer)
    }
}
