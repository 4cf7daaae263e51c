/*
 * Holds several TaskDispatchers together under one TaskDispatcher; its isMainThread always returns
 * false.
 */
package com.netease.cloudmusic.common.fragment.deferred

class CompositeExecutor(vararg contexts: TaskDispatcher) : TaskDispatcher {

    private val delegates = contexts

    override fun isMainThread() = false

    override fun dispatch(runnable: Runnable, immediate: Boolean) {
    }
}
