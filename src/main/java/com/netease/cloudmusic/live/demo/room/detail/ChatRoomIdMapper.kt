/*
 * Reads the room's chat room id; a missing detail or id yields the text "null".
 */
package com.netease.cloudmusic.live.demo.room.detail

import androidx.arch.core.util.Function

class ChatRoomIdMapper : Function<RoomDetail?, String> {

    override fun apply(input: RoomDetail?): String {
        return input?.roomInfo?.chatRoomId ?: "null"
    }
}
