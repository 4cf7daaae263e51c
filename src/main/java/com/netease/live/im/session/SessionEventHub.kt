/*
 * Fans enter and send events out to registered listeners, and keeps the latest enter event so a
 * listener added later can receive it when it registers.
 */
package com.netease.live.im.session

import com.netease.play.nim.aidl.NimTransObj

class SessionEventHub : SessionHandler {
    private val listeners = arrayListOf<SessionEventListener>()

    private var lastEnterObj: NimTransObj? = null

    fun removeListener(input: SessionEventListener) {
        listeners.remove(input)
    }

    /**
     * Re-adding a listener does not duplicate it, but it is still replayed to when replay is true
     * and an enter event has been seen.
     */
    override fun add(input: SessionEventListener, replay: Boolean) {
        if (!listeners.contains(input)) {
            listeners.add(input)
        }

        val obj = lastEnterObj
        if (replay && obj != null) {
            input.onEnterEvent(obj)
        }
    }

    override fun onEnterEvent(obj: NimTransObj) {
        this.lastEnterObj = obj

        listeners.forEach { it.onEnterEvent(obj) }
    }

    /**
     * Send events are not stored, so later listeners never see earlier ones.
     */
    override fun onSendEvent(obj: NimTransObj) {
        listeners.forEach { it.onSendEvent(obj) }
    }
}
