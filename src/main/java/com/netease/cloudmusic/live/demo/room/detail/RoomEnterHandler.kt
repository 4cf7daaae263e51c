/*
 * Routes a room-enter result into view-model state: no detail sets the mute flag, a detail for
 * another room is ignored, and a match publishes background, warning type and then an end,
 * relation or pending-entry state.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest

internal class RoomEnterHandler(private val viewModel: RoomDetailViewModel) : (StatusResult<EnterRequest, RoomDetail>?) -> Unit {

    override fun invoke(msg: StatusResult<EnterRequest, RoomDetail>?) {
        val roomDetail = msg?.data
        if (roomDetail == null) {
            viewModel.muteFlag.value = true
            return
        }
        val roomId = roomDetail.liveRoomNo
        val request = viewModel.detailRequest

        // Also returns when no detail request is pending, since a room number never equals null.
        if (roomId != request?.liveRoomNo) {
            return
        }

        // Read before the flag is cleared below; reading it afterwards would always give false.
        val isFirstIn = viewModel.isDetailReady
        val enterRequest = msg?.getData2()
        enterRequest?.let {
            it.isFirstIn = viewModel.isDetailReady
        }
        viewModel.isDetailReady = false
        viewModel.dynamicBackground.value = roomDetail
        viewModel.warnTypeLiveData.value = if (roomDetail.isWarning) 1 else 10
        val roomSize = viewModel.roomItems.value?.size ?: -1
        // This only matters for a room that is both ended and black: it then sets the shown flag
        // rather than the relation.
        if (roomDetail.isEnd && (isFirstIn || (roomSize in 0..1))) {
            viewModel.shownFlag.value = true
        } else {
            when {
                roomDetail.isBlack -> viewModel.relation.value = roomDetail.relation
                roomDetail.isEnd -> viewModel.shownFlag.value = true
                else -> {
                    viewModel.pendingRoomState.value = RoomEntryState(roomDetail).apply {
                        this.enterRequest = enterRequest
                    }
                }
            }
        }
    }

}
