/*
 * Forwards each room container event to every attached listener, in the order they were attached.
 * A listener already present is not added again, so it hears each event once.
 */
package com.netease.cloudmusic.live.demo.room.container

import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest

/**
 *  room container相关事件分发
 */
class RoomEventDispatcher: ContainerCallback {
    private val callbacks = mutableListOf<RoomEventListener>()

    override fun attachContainer(listener: RoomEventListener) {
        // contains compares with equals, so a listener equal to an attached one is ignored.
        if (!callbacks.contains(listener)) {
            callbacks += listener
        }
    }

    override fun onRoomRequestChanged(request: EnterRequest) {
        callbacks.forEach {
            it.onRoomRequestChanged(request)
        }
    }

    override fun onRoomEntered(success: Boolean, request: EnterRequest) {

        callbacks.forEach {
            it.onRoomEntered(success, request)
        }
    }

    override fun onRoomVisibilityChanged(visible: Boolean) {
        callbacks.forEach {
            it.onRoomVisibilityChanged(visible)
        }
    }

}
