/*
 * Collects deferred actions in insertion order, in a list that is created only on the first add.
 */
package com.netease.cloudmusic.common.fragment.deferred

class ActionQueue {

    private var actions: MutableList<DeferredAction>? = null

    fun add(action: DeferredAction) {
        if (actions == null) {
            actions = ArrayList()
        }
        actions!!.add(action)
    }

    fun enqueue(runnable: Runnable, immediate: Boolean) {
        add(DeferredAction(runnable, immediate))
    }
}
