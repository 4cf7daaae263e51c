/*
 * Carries a user's live room number, which defaults to 0 when it is not given.
 */
package com.netease.cloudmusic.live.ademo.create.vm

import com.netease.cloudmusic.INoProguard

data class LiveUserDto(
    val liveRoomNo: Long = 0L
) : INoProguard
