/*
 * Holds the room's mutable online count and popularity, both starting at zero.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.INoProguard

class RoomDynamic : INoProguard {
    var onlineNumber //在线人数
            : Long = 0L
    var popularity //人气值
            : Long = 0L
}
