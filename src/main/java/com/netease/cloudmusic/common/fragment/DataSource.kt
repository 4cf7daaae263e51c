/*
 * Wraps one load result as a status plus optional data, message and error, and offers factory
 * functions that log each call and set the mutable code and source fields after construction.
 * Because code, source and extra are declared in the body, the data class's equals, hashCode, copy
 * and toString ignore them, so a cached and a server result with the same data compare equal.
 */
package com.netease.cloudmusic.common.fragment

import android.util.Log

data class DataSource<T> constructor(
    val status: Status,
    val data: T? = null,
    val message: String? = null,
    val error: Throwable? = null
) {

    enum class Status {
        SUCCESS,
        PROGRESS,
        ERROR,
        LOADING
    }

    enum class Source2 {
        CACHE,
        SERVER
    }

    var extra: Any? = null
        private set

    /**
     * Null unless a factory sets it: error() always sets it, with a default of 0; success() sets
     * it only when given a non-null code.
     */
    var code: Int? = null

    /**
     * Only cached() switches this to CACHE, and DataSourceObserver reads it to choose between
     * onServer and onCache.
     */
    var source: Source2 = Source2.SERVER

    val isError: Boolean
        get() = this.status == Status.ERROR

    /**
     * Stricter than the status alone: success(null, ...) has status SUCCESS but reports false
     * here.
     */
    val isSuccessful: Boolean
        get() = this.status == Status.SUCCESS && data != null

    companion object Factory {
        fun <T> error(
            message: String?,
            data: T? = null,
            error: Throwable?,
            code: Int = 0
        ): DataSource<T> {
            Log.d("DataSource", "message: $message,  error: $error, code : $code")
            error?.printStackTrace()
            return DataSource(Status.ERROR, data, message, error).apply {
                this.code = code
            }
        }

        fun <T> loading(message: String? = "", data: T? = null): DataSource<T> {
            Log.d("DataSource", "loading")
            return DataSource(Status.LOADING, data, message)
        }

        fun <T> success(data: T?, message: String?, code: Int?): DataSource<T> {
            Log.d("DataSource", "success")
            return DataSource(Status.SUCCESS, data, message).apply {
                code?.let {
                    this.code = it
                }
            }
        }

        fun <T> cached(data: T?): DataSource<T> {
            Log.d("DataSource", "success")
            return DataSource(Status.SUCCESS, data).apply {
                source = Source2.CACHE
            }
        }
    }
}
