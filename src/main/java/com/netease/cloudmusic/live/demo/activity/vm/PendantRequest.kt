/*
 * Holds the room number and business type, PENDANT by default, for a pendant configuration fetch.
 */
package com.netease.cloudmusic.live.demo.activity.vm

class PendantRequest(
    val liveRoomNo: Long,
    val bizType: String = "PENDANT"
)
