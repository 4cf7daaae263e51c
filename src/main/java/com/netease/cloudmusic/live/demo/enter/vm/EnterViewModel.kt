/*
 * Sends an enter message each time a room entry state is posted to detailLiveData. The init
 * observer passes every value to handleDetail, which builds a RoomEnterInfo and hands it to the
 * lazily created data source. Companion state shared across instances throttles repeat enters per
 * room and resets when the signed-in user changes.
 */
package com.netease.cloudmusic.live.demo.enter.vm

import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.enter.meta.RoomEnterInfo
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.lookabroad.appcommon.profile.Session2

class EnterViewModel : BaseViewModel() {

    val detailLiveData = MutableLiveData<RoomEntryState>()
    private val dataSource by lazy {
        EnterDataSource(viewModelScope)
            .apply { mediator.observeForever(onData = { _, _ -> }) }
    }

    companion object {
        /**
         * Holds the user id that the recorded times belong to.
         */
        private var currentRoomId = 0L
        /**
         * Maps a room id to the elapsedRealtime of its last enter attempt.
         */
        private val enterTimes = HashMap<Long, Long>()
        fun obtain(host: Fragment): EnterViewModel = ViewModelProvider(host).get(EnterViewModel::class.java)

        fun shouldShowEnter(roomId: Long): Boolean {
            val userId = Session2.currentUserId()
            // A different or non-numeric user id discards all recorded times.
            if (userId.toLongOrNull() != currentRoomId) {
                enterTimes.clear()
                currentRoomId = userId.toLongOrNull() ?: -1
            }

            val currentTime = SystemClock.elapsedRealtime()

            // Put returns the old time and stores the new one, so a call that returns false still
            // restarts the window; enters at 0 s, 200 s and 450 s give true, false and false,
            // because 450 minus 200 is only 250 seconds.
            val lastEnterTimes = enterTimes.put(roomId, currentTime)

            // an enter message is shown again only after five minutes
            return lastEnterTimes == null || currentTime - lastEnterTimes > 300000L
        }
    }

    init {
        detailLiveData.observeForever { handleDetail(it) }
    }

    private fun handleDetail(it: RoomEntryState?) {
        // If either the detail or the request is null, handling stops without sending.
        val detail = it?.roomDetail ?: return
        val requestParams = it.enterRequest ?: return
        dataSource.enter(RoomEnterInfo().apply {
            // False here makes the data source return null and skip the request.
            showIn = shouldShowEnter(detail.id)
            roomId = detail.roomId
            // Source is forwarded only on the first entry; later entries send it empty.
            source = if (requestParams.isFirstIn) requestParams.source else ""
            subSource = ""
            liveId = detail.id
            visitCount = 0
            liveSource = ""
            alg = requestParams.alg
            anchorId = detail.anchorId
        })
    }
}
