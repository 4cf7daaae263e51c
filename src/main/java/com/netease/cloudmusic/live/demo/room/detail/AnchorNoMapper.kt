/*
 * Extracts the anchor number from a room detail, yielding null when absent.
 */
package com.netease.cloudmusic.live.demo.room.detail

import androidx.arch.core.util.Function

class AnchorNoMapper : Function<RoomDetail?, Long?> {

    override fun apply(input: RoomDetail?): Long? {
        return input?.anchor?.anchorNo
    }
}
