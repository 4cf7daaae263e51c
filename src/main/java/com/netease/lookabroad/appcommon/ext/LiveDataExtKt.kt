/*
 * Nulls leave the observer registered. If the owner reaches DESTROYED before a non-null value
 * arrives, LiveData drops the observer and invocation never runs.
 */
package com.netease.lookabroad.appcommon.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * LiveData 只监听一次：收到第一个非空值后回调并移除监听
 */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, invocation: (T) -> Unit): Unit = this.observe(owner, object : Observer<T> {
    override fun onChanged(t: T?) {
        if (t != null) {
            invocation(t)
            removeObserver(this)
        }
    }
})
