/*
 * Routes each DataSource emission to a callback by its status, and sends successful data on to
 * onServer or onCache according to its source field. A null emission does nothing, and a success
 * or progress update with null data reaches no data callback.
 */
package com.netease.cloudmusic.common.fragment

import androidx.lifecycle.Observer

abstract class DataSourceObserver<T> : Observer<DataSource<out T>> {

    override fun onChanged(value: DataSource<out T>?) {
        value?.apply {
            when (this.status) {
                DataSource.Status.SUCCESS -> {
                    onSuccess(this)
                }
                DataSource.Status.ERROR -> {
                    onError(this)
                }
                DataSource.Status.LOADING -> {
                    onLoading(this)
                }
                DataSource.Status.PROGRESS -> {
                    onProgress(this, extra)
                }
            }
        }
    }

    open fun onSuccess(t: DataSource<out T>) {
        dispatchSource(t)
    }

    /**
     * The default ignores extra and, when data is present, goes through onSuccess, so the source
     * field still decides between onServer and onCache.
     */
    open fun onProgress(t: DataSource<out T>, extra: Any?) {
        //默认当加载中有成功的返回结果时，执行成功的回调
        t.data?.let {
            onSuccess(t)
        }
    }

    abstract fun onLoading(t: DataSource<out T>)

    abstract fun onError(t: DataSource<out T>)

    abstract fun onServer(t: T)

    abstract fun onCache(t: T)

    /**
     * Null data is dropped here, so onServer and onCache always receive a non-null value.
     */
    open fun dispatchSource(t: DataSource<out T>) {
        when (t.source) {
            DataSource.Source2.SERVER -> {
                t.data?.let { onServer(it) }
            }
            DataSource.Source2.CACHE -> {
                t.data?.let { onCache(it) }
            }
        }
    }

}
