/*
 * Turns room entry changes into button lists. A preview entry that has room detail starts a
 * repository load, and its results come back through handleResult. Any entry that is not a preview
 * clears both lists. A result is kept only if its room still matches the current entry. Only the
 * inner list is readable from outside.
 */
package com.netease.cloudmusic.live.demo.dynamicbottom.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.BottomButtonList
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState

class DynamicBottomViewModel : BaseViewModel() {

    val roomDetailLiveData = MutableLiveData<RoomEntryState>()

    /**
     * Built on the first preview load; handleResult is attached as a data observer, with errors
     * not shown, when the repository is created.
     */
    private val repository: ButtonListRepository by lazy {
        ButtonListRepository(viewModelScope).also {
            it.mediator.observeForever(showErrors = false, onData = ::handleResult)
        }
    }

    private val innerButtonsLiveData = MutableLiveData<List<ButtonInfo>>()

    private val outerButtonsLiveData = MutableLiveData<List<ButtonInfo>>()

    val innerButtons: LiveData<List<ButtonInfo>>
        get() = innerButtonsLiveData

    init {
        roomDetailLiveData.observeForever(::onRoomDetailChanged)
    }

    private fun onRoomDetailChanged(roomEntry: RoomEntryState) {
        // A preview entry with null roomDetail starts no load, so whatever lists were set before
        // stay in place.
        if (roomEntry.isPreview) {
            roomEntry.roomDetail?.also {
                repository.loadButtons(TimeRange(it.id, it.anchorId))
            }
        } else {
            // setValue must run on the main thread, so room entries need to be posted there.
            innerButtonsLiveData.value = null
            outerButtonsLiveData.value = null
        }
    }

    private fun handleResult(request: TimeRange, data: BottomButtonList) {
        // The request's start holds the room id from roomDetail.id. A reply for room 7 that
        // arrives after the entry switched to room 9 is dropped, as is any reply when no entry is
        // set.
        val roomId = request.start
        val currentRoomId = roomDetailLiveData.value?.roomId
        if (currentRoomId == null || roomId != currentRoomId) {
            return
        }
        outerButtonsLiveData.value = data.outterButtons
        innerButtonsLiveData.value = data.innerButtons
    }

}
