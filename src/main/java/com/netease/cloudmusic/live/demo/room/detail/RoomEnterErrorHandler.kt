/*
 * Reacts to a failed room enter by setting the view model's mute flag, whatever the result holds.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest

internal class RoomEnterErrorHandler(private val viewModel: RoomDetailViewModel) : (StatusResult<EnterRequest, RoomDetail>?) -> Unit {

    override fun invoke(msg: StatusResult<EnterRequest, RoomDetail>?) {
        viewModel.muteFlag.value = true
    }

}
