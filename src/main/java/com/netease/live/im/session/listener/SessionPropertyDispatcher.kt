/*
 * Fans each session property event out to every registered listener in insertion order;
 * addListener skips an instance already present, so no listener gets an event twice.
 */
package com.netease.live.im.session.listener

class SessionPropertyDispatcher : SessionEventListener {

    private val listeners = ArrayList<SessionEventListener>()

    override fun notifyEvent(property: SessionProperty, flag: Int) {
        for (l in listeners) {
            l.notifyEvent(property, flag)
        }
    }

    fun addListener(input: SessionEventListener) {
        if (!listeners.contains(input)) {
            listeners.add(input)
        }
    }

    fun removeListener(input: SessionEventListener) {
        listeners.remove(input)
    }
}
