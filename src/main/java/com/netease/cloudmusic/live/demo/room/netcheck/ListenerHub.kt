/*
 * Passes each enter request to every registered callback, in the order they were added.
 */
package com.netease.cloudmusic.live.demo.room.netcheck

import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest

class ListenerHub : RequestCallbackRegistry {
    private val listeners: MutableList<RequestCallback2> = mutableListOf()

    override fun addCallback(callback: RequestCallback2) {
        // Duplicates are skipped, so a callback added twice still hears each request only once.
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    override fun onRequest(shouldCheck: Boolean, meta: EnterRequest) {
        listeners.forEach { listener ->
            listener.onRequest(shouldCheck, meta)
        }
    }
}
