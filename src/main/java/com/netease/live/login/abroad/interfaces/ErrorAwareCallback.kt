package com.netease.live.login.abroad.interfaces

/**
 * The end of a login chain: the last stage's result, or a throwable raised by a stage.
 */
interface ErrorAwareCallback<T> {
    fun onSuccess(result: T)

    fun onError(e: Throwable)
}
