/*
 * Keeps the live room's header data (title, popularity, fans club count, daily income) in LiveData
 * and refreshes it by polling a sync endpoint on the main thread while the room state is a
 * preview. Each roomDetailState emission starts or stops the polling chain. Each sync result
 * passes through the data source's mediator into the private LiveData, and the distinct title and
 * popularity observers copy those values back into the current room detail. The delay before the
 * next poll comes from the last result. Anchor title edits apply only in the anchor's own room,
 * and gift popularity applies only for viewers.
 */
package com.netease.cloudmusic.live.demo.sync.data

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.log.Logger2
import com.netease.live.im.chatroom.SessionTitleSource
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class LiveRoomViewModel : BaseViewModel(), SessionTitleSource {

    val roomDetailState = MutableLiveData<RoomEntryState>()

    val chatTitle = MutableLiveData<String>()

    val anchorTitle = MutableLiveData<String>()

    private val title = MutableLiveData<String>()
    /**
     * Repeated equal titles are dropped here, so the observer set up in init rewrites the room
     * info only when the title really changes.
     */
    val distinctTitle = title.distinctUntilChanged()

    private val popularity = MutableLiveData<Long>()
    val distinctPopularity = popularity.distinctUntilChanged()

    private val fansClubCount = MutableLiveData<Int>()
    val distinctFansClubCount = fansClubCount.distinctUntilChanged()

    private val dayIncome = MutableLiveData<Long>()
    val distinctDayIncome = dayIncome.distinctUntilChanged()

    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }

    /**
     * Delay in milliseconds between polls. It starts at 20000 and is replaced by the pollingTime
     * of each sync result.
     */
    private var pollingInterval: Long = 20000L

    /**
     * False when there is no state yet or it has no enter request.
     */
    private val isOwnRoom get() = roomDetailState.value?.enterRequest?.isAnchor ?: false

    private val syncDataSource: SyncDataSource by lazy {
        SyncDataSource(viewModelScope).apply {
            mediator.observeForever { _, info ->
                popularity.value = info.popularity
                fansClubCount.value = info.fansClubCount
                Logger2.log("syncViewModel", "info = $info, daIncome = ${info.dayIncome}")
                dayIncome.value = info.dayIncome.toLong()
                title.value = info.title

                //观众端的title需要修改
                if (isOwnRoom.not()) {
                    // For viewers the new title is also written straight into the room info, not
                    // only through the distinct title observer.
                    roomDetailState.value?.roomDetail?.roomInfo?.title = info.title
                }
                // The next postDelayed in pollRunnable reads this value, so a changed pollingTime
                // applies from the following poll on.
                pollingInterval = info.pollingTime
            }
        }
    }

    private val pollRunnable = object : Runnable {
        override fun run() {
            // Returning here skips postDelayed, which ends the chain until a later preview state
            // calls run() again.
            val roomNo = roomDetailState.value?.liveRoomNo ?: return
            syncDataSource.syncRoom(roomNo, isOwnRoom)
            mainHandler.value.postDelayed(this, pollingInterval)
        }

    }


    init {
        distinctTitle.observeForever {
            applyTitle(it)
        }
        distinctPopularity.observeForever {
            applyPopularity(it)
        }

        roomDetailState.observeForever {
            onRoomStateChanged(it)
        }

        anchorTitle.observeForever {
            onAnchorTitleChanged(it)
        }
    }

    private fun applyTitle(title: String) {
        roomDetailState.value?.roomDetail?.roomInfo?.also {
            it.title = title
        }
    }

    private fun applyPopularity(p: Long) {
        roomDetailState.value?.roomDetail?.dynamic?.also {
            it.popularity = p
        }
    }

    private fun onRoomStateChanged(roomEntryState: RoomEntryState) {
        if (roomEntryState.isPreview) {
            //更新title
            title.value = roomEntryState.roomDetail?.roomInfo?.title ?: ""
            // A preview always starts with a fans club count of 0, whatever the room detail holds.
            fansClubCount.value = 0
            popularity.value = roomEntryState.roomDetail?.dynamic?.popularity ?: 0

            // Each preview emission drops any queued poll before calling run() directly, so only
            // one chain runs.
            mainHandler.value.removeCallbacks(pollRunnable)
            pollRunnable.run()
        } else {
            mainHandler.value.removeCallbacks(pollRunnable)
        }
    }


    private fun onAnchorTitleChanged(it: String) {
        if (isOwnRoom) {
            title.value = it
        }
    }

    override fun getTitle(type: SessionTypeEnum): LiveData<String> {
        return chatTitle
    }

    override fun onCleared() {
        super.onCleared()
        // Drops every pending poll so the runnable stops rescheduling itself once the view model
        // is cleared.
        mainHandler.value.removeCallbacksAndMessages(null)
    }

    fun onGiftMessage(msg: Any?) {
        if (msg is GiftMessage && isOwnRoom.not()) {
            // A missing value counts as 0. For example, a popularity of 100 plus a gift worth 5
            // gives 105.
            popularity.value = (popularity.value ?: 0) + msg.popularityWorth
        }
    }

}
