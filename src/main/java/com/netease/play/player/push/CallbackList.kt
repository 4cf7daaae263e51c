package com.netease.play.player.push

// Forwards every event to all registered callbacks.
class CallbackList : NoOpEventNotifyListener() {
    private val callbacks = ArrayList<NoOpEventNotifyListener>()

    fun addListener(l: NoOpEventNotifyListener) {
        // A duplicate listener is ignored, so each callback gets every event once.
        if (!callbacks.contains(l))
            callbacks.add(l)
    }

    fun removeListener(l: NoOpEventNotifyListener) {
        if (callbacks.contains(l))
            callbacks.remove(l)
    }

    override fun onEventNotify(type: Int, status: Int, param1: Int, param2: Any?) {
        // Dispatches in add order over a snapshot, so listeners may add or remove listeners
        // during dispatch.
        callbacks.toList().forEach { it.onEventNotify(type, status, param1, param2) }
    }
}
