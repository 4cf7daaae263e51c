/*
 * Creates a new RoomEndDispatcher bound to the given fragment on each call.
 */
package com.netease.cloudmusic.live.demo.end

import androidx.fragment.app.Fragment

class RoomEndDispatcherFactory {
    fun create(host: Fragment): RoomEndDispatcher {
        return RoomEndDispatcher(host)
    }
}
