/*
 * Maps a room-enter status result to its loading flag, so a stream of enter results can become a
 * stream of busy states.
 */
package com.netease.cloudmusic.live.demo.room.detail

import androidx.arch.core.util.Function
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest

class ResultDetailMapper : Function<StatusResult<EnterRequest, RoomDetail>, Boolean> {
    override fun apply(input: StatusResult<EnterRequest, RoomDetail>): Boolean {
        return input.isLoading
    }

}
