/*
 * Shows a top notice for the room header based on room entry state. In preview mode with a known
 * anchor, it asks a TopNoticeViewModel to load the notice. That view model is built lazily on
 * first use. Leaving preview clears the notice.
 */
package com.netease.cloudmusic.live.demo.header.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.header.meta.TopNoticeMeta
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState

class TopNoticeHeaderViewModel : BaseViewModel() {
    val roomDetailState = MutableLiveData<RoomEntryState>()


    init {
        roomDetailState.observeForever { onRoomDetailChanged(it) }
    }

    private fun onRoomDetailChanged(state: RoomEntryState) {
        if (state.isPreview) {
            // Both guards return silently, so a preview state without a detail or with anchor id 0
            // keeps the current notice and triggers no load.
            val detail = state.roomDetail ?: return
            if (detail.anchorId == 0L) return

            getPresenter().loadTopNotice(SubscribeState(detail.anchorId, detail.anchor.isMe()))
        } else {
            topNotice.value = null
        }
    }

    private val presenterLazy = lazy {
        TopNoticeViewModel(viewModelScope).also {
            it.mediator.observeForever { _, meta ->
                if (meta.status == 2) {
                    topNotice.value = meta
                }
            }
        }
    }

    val topNotice = MutableLiveData<TopNoticeMeta?>()
    private fun getPresenter(): TopNoticeViewModel {
        return presenterLazy.value
    }
}
