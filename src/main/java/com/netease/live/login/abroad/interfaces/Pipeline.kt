package com.netease.live.login.abroad.interfaces

/**
 * A login stage that can be linked to the next one; process on the head runs the chain.
 */
interface Pipeline<IN, OUT> {
    fun <NEW_OUT> chain(next: Pipeline<OUT, NEW_OUT>): Pipeline<IN, NEW_OUT>

    fun setNext(next: Pipeline<*, *>)

    fun setPrevious(previous: Pipeline<*, *>)

    fun process(loginData: IN, callback: ErrorAwareCallback<OUT>)
}
