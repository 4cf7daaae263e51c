/*
 * Routes whichever LiveData request is current into one lazily created MediatorLiveData, so
 * observers attach once to the mediator and keep receiving values as requests are swapped.
 */
package com.netease.cloudmusic.core.datasource

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope

open class LiveDataSource<T>(scope: CoroutineScope) : ScopeDataSource(scope) {
    private var lastRequest: LiveData<T>? = null
    val mediator by lazy { MediatorLiveData<T>() }

    fun switchRequest(request: () -> LiveData<T>?): LiveData<T> {
        // Detaching the previous source first stops a stale request from writing its values into
        // the mediator after the new one takes over.
        lastRequest?.let {
            mediator.removeSource(it)
        }
        lastRequest = request()
        lastRequest?.let {
            mediator.addSource(it){ v: T ->
                mediator.value = v
            }
        }
        return lastRequest!!
    }

    fun observeLiveData(owner: LifecycleOwner, observer: Observer<T>){
        mediator.observe(owner, observer)
    }

    fun observeForever(observer: Observer<in T>){
        mediator.observeForever(observer)
    }
}
