/*
 * Applies a background transition to the room detail held by the view model, changing its room
 * info in place.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.demo.room.r.BackgroundTransition

/**
 * Background message -> update the background urls of the current room detail.
 */
internal class RoomBackgroundUpdater(private val viewModel: RoomDetailViewModel)
    : (StatusResult<BackgroundTransition, Any>?) -> Unit {

    override fun invoke(t: StatusResult<BackgroundTransition, Any>?) {
        // Nothing changes when the message, its transition or the current detail is missing.
        val transition = t?.getData2() ?: return

        val roomDetail = viewModel.dynamicBackground.value ?: return
        val roomInfo = roomDetail.roomInfo
        // A dynamic first background replaces only the animation URL and keeps the cover; a static
        // one becomes the cover and clears the animation URL.
        if (transition.firstBackground?.isDynamic() == true) {
            roomInfo.backgroundAnimateUrl = transition.firstBackground.materialUrl ?: ""
        } else {
            roomInfo.bgCoverUrl = transition.firstBackground?.materialUrl ?: ""
            roomInfo.backgroundAnimateUrl = ""
        }
        roomInfo.foregroundAnimateUrl = transition.secondBackground?.materialUrl ?: ""
        // The detail was changed in place, so it is assigned back to publish the new URLs.
        viewModel.dynamicBackground.value = roomDetail
    }
}
