/*
 * Holds a paging load state with optional data and error, plus a mutable code, message and extra
 * that the factory functions fill in after construction. The three status checks cover only
 * SUCCESS, LOADING and ERROR, so results from empty() and noMore() answer false to all of them.
 */
package com.netease.cloudmusic.common.list.change

open class Resource<T>(open val status: LoadState, open val data: T?, open val error: Throwable?) {
    /**
     * Stays 0 unless success() or error() sets it.
     */
    open var code = 0
    open var message: String? = null
    var extra: Any? = null

    val isSuccess: Boolean
        get() = status == LoadState.SUCCESS

    val isLoading: Boolean
        get() = status == LoadState.LOADING

    val isError: Boolean
        get() = status == LoadState.ERROR

    companion object factory {

        fun <T> empty(): Resource<T> {
            return Resource(LoadState.EMPTY, null, null)
        }

        fun <T> noMore(): Resource<T> {
            return Resource(LoadState.NOMORE, null, null)
        }

        fun <T> loading(data: T? = null, extra: Any? = null): Resource<T> {
            val resource = Resource<T>(LoadState.LOADING, data, null)
            resource.extra = extra
            return resource
        }


        /**
         * Same as loading(data) with no extra.
         */
        fun <T> loadingData(data: T?): Resource<T> {
            return loading(data, null)
        }

        /**
         * Fixes the code at 200, so isSuccess depends only on the status and never on this code.
         */
        fun <T> successDefault(data: T?, extra: Any? = null): Resource<T> {
            return success(data, 200, extra)
        }

        fun <T> success(data: T?, code: Int, extra: Any? = null): Resource<T> {
            val resource = Resource(LoadState.SUCCESS, data, null)
            resource.code = code
            resource.extra = extra
            return resource
        }

        /**
         * The code has no default here, unlike success through successDefault, so every error call
         * must choose one.
         */
        fun <T> error(error: Throwable?, data:T?=null, code: Int, message: String? = null, extra: Any? = null): Resource<T> {
            val resource = Resource<T>(LoadState.ERROR, data, error)
            resource.code = code
            resource.message = message
            resource.extra = extra
            return resource
        }
    }
}
