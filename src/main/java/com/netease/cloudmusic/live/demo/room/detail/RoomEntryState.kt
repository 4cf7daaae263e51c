/*
 * Holds a room detail plus entry flags and the originating enter request, deriving ids that
 * default to 0 without a detail.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest

class RoomEntryState(
    val roomDetail: RoomDetail?,
    val isPreview: Boolean = true,
    val isMiniPlayer: Boolean = false
) {

    var enterRequest: EnterRequest? = null

    var status: Int = 3

    val roomId get() = roomDetail?.id ?: 0L

    val liveRoomNo get() = roomDetail?.liveRoomNo ?: 0L

    companion object {

    }
}
