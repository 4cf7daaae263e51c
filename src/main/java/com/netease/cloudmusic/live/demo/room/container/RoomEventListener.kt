package com.netease.cloudmusic.live.demo.room.container

import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest

/**
 *  room container的事件监听器
 */
interface RoomEventListener {

    /**
     *  请求已经更新
     */
    fun onRoomRequestChanged(request: EnterRequest) {}

    /**
     *  进入直播间
     */
    fun onRoomEntered(success: Boolean, request: EnterRequest) {}

    /**
     *  直播间状态更新
     */
    fun onRoomVisibilityChanged(visible: Boolean) {}

}
