/*
 * Extension functions that observe LiveData of StatusResult and route each emission by its
 * LoadState. observeDefault and observeForeverDefault call optional success, error and loading
 * callbacks. On success they also pass getData2() and data to onData when both are non-null. On
 * error they print the error and call handleError when showErrors is set, and with once set they
 * detach after the first success or error. observeForeverOnce and observeOnce wrap a plain
 * Observer, remove it after the first success or error, and still forward every emission up to and
 * including that one.
 */
package com.netease.cloudmusic.core.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.handleError

/**
 * Bound to the owner's lifecycle, so the observer is also dropped when the owner is destroyed.
 */
fun <P : Any, R : Any> LiveData<StatusResult<P, R>>.observeDefault(owner: LifecycleOwner,
                                               once: Boolean = false,
                                               showErrors: Boolean = true,
                                               onSuccess: ((statusResult: StatusResult<P, R>?) -> Unit)? = null,
                                               onError: ((statusResult: StatusResult<P, R>?) -> Unit)? = null,
                                               onLoading: ((statusResult: StatusResult<P, R>?) -> Unit)? = null,
                                               onData: ((params: P, data: R) -> Unit)? = null) { // 抽取内部封装的参数
    this.observe(owner, object : Observer<StatusResult<P, R>> {
        override fun onChanged(it: StatusResult<P, R>?) {
            // A null result or null status returns early, and no callback runs.
            when (it?.status ?: return) {
                LoadState.SUCCESS -> {
                    // The observer is removed before the callbacks, so it is detached even if a
                    // callback throws.
                    if (once) this@observeDefault.removeObserver(this)
                    onSuccess?.invoke(it)
                    it.getData2()?.let { t -> it.data?.let { d -> onData?.invoke(t, d) } }
                }

                LoadState.ERROR -> {
                    if (once) this@observeDefault.removeObserver(this)
                    onError?.invoke(it)
                    // The stack trace prints whether or not showErrors is set; showErrors only
                    // controls handleError.
                    it.error?.printStackTrace()
                    if (showErrors) it.handleError()
                }
                // Statuses other than these three are ignored.
                LoadState.LOADING -> onLoading?.invoke(it)
                else -> Unit
            }
        }
    })
}

/**
 * No observer object is returned, so without once this stays attached for as long as the LiveData
 * lives.
 */
fun <P : Any, R: Any> LiveData<StatusResult<P, R>>.observeForeverDefault(once: Boolean = false,
                                                   showErrors: Boolean = true,
                                                   onSuccess: ((statusResult: StatusResult<P, R>?) -> Unit)? = null,
                                                   onError: ((statusResult: StatusResult<P, R>?) -> Unit)? = null,
                                                   onLoading: ((statusResult: StatusResult<P, R>?) -> Unit)? = null,
                                                   onData: ((params: P, data: R) -> Unit)? = null) { // 抽取内部封装的参数
    this.observeForever(object : Observer<StatusResult<P, R>> {
        override fun onChanged(it: StatusResult<P, R>?) {
            when (it?.status ?: return) {
                LoadState.SUCCESS -> {
                    if (once) this@observeForeverDefault.removeObserver(this)
                    onSuccess?.invoke(it)
                    it.getData2()?.let { t -> it.data?.let { d -> onData?.invoke(t, d) } }
                }

                LoadState.ERROR -> {
                    if (once) this@observeForeverDefault.removeObserver(this)
                    onError?.invoke(it)
                    it.error?.printStackTrace()
                    if (showErrors) it.handleError()
                }
                LoadState.LOADING -> onLoading?.invoke(it)
                else -> Unit
            }
        }
    })
}

/**
 * Unlike observeDefault, a null result or null status is still forwarded to the wrapped observer,
 * and the observer stays attached.
 */
fun <P, R> LiveData<StatusResult<P, R>>.observeForeverOnce(observer: Observer<in StatusResult<P, R>>) {
    this.observeForever(object : Observer<StatusResult<P, R>?> {
        override fun onChanged(statusResult: StatusResult<P, R>?) {
            when (statusResult?.status) {
                LoadState.SUCCESS, LoadState.ERROR -> removeObserver(this)
                else -> {

                }
            }
            // Forwarding runs after removal, so the terminal success or error still reaches the
            // wrapped observer.
            observer.onChanged(statusResult)
        }
    })
}

/**
 * Same removal rule as observeForeverOnce, but tied to the owner's lifecycle; it requires non-null
 * P and R.
 */
fun <P : Any, R : Any> LiveData<StatusResult<P, R>>.observeOnce(owner: LifecycleOwner, observer: Observer<StatusResult<P, R>?>) {
    this.observe(owner, object : Observer<StatusResult<P, R>?> {
        override fun onChanged(statusResult: StatusResult<P, R>?) {
            when (statusResult?.status) {
                LoadState.SUCCESS, LoadState.ERROR -> removeObserver(this)
                else -> {

                }
            }
            observer.onChanged(statusResult)
        }
    })
}

/**
 * The short call form of observeForeverDefault: success, error and loading callbacks by name,
 * onData as the trailing lambda.
 */
fun <P : Any, R : Any> LiveData<StatusResult<P, R>>.observeForever(once: Boolean = false,
                                                   showErrors: Boolean = true,
                                                   success: ((statusResult: StatusResult<P, R>?) -> Unit)? = null,
                                                   error: ((statusResult: StatusResult<P, R>?) -> Unit)? = null,
                                                   loading: ((statusResult: StatusResult<P, R>?) -> Unit)? = null,
                                                   onData: ((params: P, data: R) -> Unit)? = null) {
    // Arguments pass through in the same order, so success, error and loading map to onSuccess,
    // onError and onLoading.
    observeForeverDefault(once, showErrors, success, error, loading, onData)
}
