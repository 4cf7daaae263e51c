/*
 * Fans room callbacks out to registered listeners in the order they were added. Start and stop
 * reach every listener, while a touch stops at the first one that reports it handled, and
 * interceptRoomEnd keeps its default of false.
 */
package com.netease.cloudmusic.live.demo.room.q

class ListenerList : ExtendedRoomListener {

    private val listeners = ArrayList<RoomListener>()

    // stops at the first listener that handles the call
    override fun onTouch(action: Boolean): Boolean {
        listeners.forEach {
            if (it.onTouch(action)) {
                return true
            }
        }
        return false
    }

    fun addListener(listener: RoomListener) {
        // Duplicates are dropped by equals, so adding the same listener twice does not double its
        // callbacks.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun onStart2() {
        listeners.forEach {
            it.onStart2()
        }
    }

    override fun onStop2() {
        listeners.forEach {
            it.onStop2()
        }
    }

}
