/*
 * Holds a room's title for an edit screen. Room state pushed into getRoomState() seeds the title,
 * and editTitle posts a change whose success writes the new title back and shows a toast.
 * Observers read titleData, which skips repeated equal values.
 */
package com.netease.cloudmusic.live.demo.room.r

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.utils.ToastUtils

class EditTitleViewModel : BaseViewModel() {
    private val titleLive = MutableLiveData<String>()
    /**
     * Because of distinctUntilChanged, a successful edit to the title already shown does not
     * notify observers again.
     */
    private val title = titleLive.distinctUntilChanged()
    private val roomState = MutableLiveData<RoomEntryState>()

    private val editDataSource by lazy {
        // Created on the first editTitle call, which is also when its success observer gets
        // attached.
        EditTitleDataSource(viewModelScope).also {
            it.mediator.observeForever(success = { e ->
                titleLive.value = e?.getData2()?.title ?: ""
                ToastUtils.show(ResIds.titleChangedToast)
            })
        }
    }

    init {
        title.observeForever {
            onTitleChanged(it)
        }
        roomState.observeForever {
            titleLive.value = it.roomDetail?.roomInfo?.title ?: ""
        }
    }

    val titleData get() = title
    val currentTitle get() = title.value ?: ""

    fun getRoomState() = roomState

    /**
     * Stays 0 until a room state with room info has been set.
     */
    val roomId get() = getRoomState().value?.roomDetail?.roomInfo?.id ?: 0L

    fun editTitle(input: String) = editDataSource.edit(EditTitleRequest(input, roomId))

    private fun onTitleChanged(str: String) {

    }

    companion object Factory {
        fun get2(input: Fragment): EditTitleViewModel {
            // Scoped to the activity so that its fragments share one instance, while a fragment
            // without an activity gets a fresh instance that no provider retains.
            return input.activity?.let {
                ViewModelProvider(it)[EditTitleViewModel::class.java]
            } ?: EditTitleViewModel()
        }
    }
}
