/*
 * Reads the live room number from a room detail, defaulting to 0 when absent.
 */
package com.netease.cloudmusic.live.demo.room.detail

import androidx.arch.core.util.Function

class LiveRoomNoMapper : Function<RoomDetail?, Long> {

    override fun apply(input: RoomDetail?): Long {
        return input?.liveRoomNo ?: 0L
    }
}
