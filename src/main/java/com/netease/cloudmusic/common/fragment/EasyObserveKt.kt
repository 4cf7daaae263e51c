/*
 * Attaches a DataSourceObserver built from lambdas to a LiveData of DataSource and returns it, so
 * the caller can remove it later. Server and cache data go through scope: when scope returns a
 * non-null object, delivery goes through invokeOnMain for that object; otherwise the handler runs
 * directly. Error and loading handlers are optional, and a missing one leaves that state
 * unhandled.
 */
package com.netease.cloudmusic.common.fragment

import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.fragment.deferred.DeferredHelper
import com.netease.cloudmusic.log.Logger2

// Runs the action later through DeferredHelper while it holds pending work for the receiver.
private fun <T> Any.invokeOnMain(action: (T) -> Unit, value: T) {
    if (DeferredHelper.hasPendingFor(this)) {
        DeferredHelper.post(this, Runnable {
            action(value)
        })
    } else {
        action(value)
    }
}


@MainThread
fun <T : Any> LiveData<DataSource<T>>.easyObserve(
    owner: LifecycleOwner,
    scope: (() -> Any?)? = null,
    error: ((t: DataSource<out T>) -> Unit)? = null,
    loading: ((t: DataSource<out T>) -> Unit)? = null,
    progress: ((t: T, extra: Any?) -> Unit)? = null,
    cache: ((t: T) -> Unit)? = null,
    server: (t: T) -> Unit
): Observer<DataSource<T>> {
    // Only logs a hint; observing with an activity still proceeds.
    if (owner is AppCompatActivity) {
        Logger2.d("EasyObserve Owner: $owner Should Be ViewLifeCycleOwner")
    }
    val observer = object : DataSourceObserver<T>() {
        override fun onServer(t: T) {
            // scope is evaluated again on each delivery, and a null result falls through the elvis
            // operator to a direct call.
            scope?.invoke()?.invokeOnMain(server, t) ?: server(t)
        }

        override fun onError(t: DataSource<out T>) {
            error?.invoke(t)
        }

        override fun onLoading(t: DataSource<out T>) {
            loading?.invoke(t)
        }

        override fun onCache(t: T) {
            // A cached emission with no cache lambda throws inside the observer callback instead
            // of being skipped.
            val onCache = cache ?: throw IllegalArgumentException("有缓存数据，必须实现onCache方法")
            scope?.invoke()?.invokeOnMain(onCache, t) ?: onCache(t)
        }

    }
    observe(owner, observer)
    // The returned object is the same observer, cast from its out-projected type so callers can
    // pass it to removeObserver.
    @Suppress("UNCHECKED_CAST")
    return observer as Observer<DataSource<T>>
}
