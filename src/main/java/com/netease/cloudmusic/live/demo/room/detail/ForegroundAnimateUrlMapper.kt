/*
 * Reads the room's foreground animation URL, or an empty string when any link is null.
 */
package com.netease.cloudmusic.live.demo.room.detail

import androidx.arch.core.util.Function

class ForegroundAnimateUrlMapper : Function<RoomDetail?, String> {

    override fun apply(input: RoomDetail?): String {
        return input?.roomInfo?.foregroundAnimateUrl ?: ""
    }
}
