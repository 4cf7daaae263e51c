package com.netease.live.login.abroad.interfaces

/**
 * The result of one login stage.
 */
interface LoginCallback<T> {
    fun onResult(result: T)
}
