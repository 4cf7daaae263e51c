/*
 * Carries a relation code that defaults to 200, a message and an optional RoomAuthority, and
 * subedAnchor is null when there is no RoomAuthority.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.INoProguard

class RoomRelation : INoProguard {
    val subedAnchor: Boolean?
        get() = roomAuthority?.subedAnchor

    var roomAuthority: RoomAuthority? = null
    var message: String? = null
    var code = 200
}
