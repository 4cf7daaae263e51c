package com.netease.cloudmusic.live.demo.room.detail

/**
 * A room being left: the live id, the room's anchor number, and how long the user stayed.
 */
data class LeaveRequest(val liveId: Long, val anchorNo: Long, val stayMillis: Long)
