/*
 * Holds the mutable subedAnchor flag and userRoomStatus code, which RoomDetail.syncRelation
 * updates in place.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.INoProguard

class RoomAuthority : INoProguard {
    var subedAnchor = false
    var userRoomStatus = 0
}
