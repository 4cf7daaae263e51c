/*
 * Keeps activity-scoped guide state: every room entry event that is not a preview sets guideState
 * to null, which BottomGuideLayout takes as the signal to restore margins.
 */
package com.netease.cloudmusic.live.demo.guide

import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import java.util.HashMap

class BottomGuideViewModel : BaseViewModel(){

    val guideState = MutableLiveData<EmptyModule?>()

    val roomEvents = MutableLiveData<RoomEntryState>().apply {
        // This observes without a lifecycle owner, so onRoomEvent receives every value for as long
        // as the view model lives.
        observeForever(this@BottomGuideViewModel::onRoomEvent)
    }

    private val visibilityMap = HashMap<Int, Boolean>()

    private fun onRoomEvent(state: RoomEntryState) {
        if (!state.isPreview) {
            guideState.value = null
        }
    }

}
