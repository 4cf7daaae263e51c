/*
 * Activity-scoped state for leaving a live room. It tracks the room entered in preview and reports
 * the time spent there once that room is left. It also forwards chat messages that end the tracked
 * room or kick off the current user. roomDetailLiveData drives the enter and leave tracking, and
 * onMessage feeds roomEndLiveData and shotOffLiveData, which RoomEndDispatcher observes.
 */
package com.netease.cloudmusic.live.demo.end

import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.chat.message.RoomEndMessage
import com.netease.cloudmusic.live.demo.chat.message.ShotOffMessage
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.live.demo.room.detail.LeaveRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomLeaveDataSource
import com.netease.live.im.chatroom.SessionTitleSource
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class RoomEndViewModel : BaseViewModel(), SessionTitleSource {
    companion object {
        /**
         * Scoped to the activity, so every fragment in it shares one instance.
         */
        fun obtain(fragment: Fragment): RoomEndViewModel {
            return ViewModelProvider(fragment.requireActivity()).get(RoomEndViewModel::class.java)
        }
    }

    private var enterRequest: EnterRequest? = null
    private var enterLiveId: Long = 0L
    val roomDetailLiveData = MutableLiveData<RoomEntryState>()
    val titleLiveData = MutableLiveData<String>()
    val roomEndLiveData = LifeLiveData<RoomEndMessage>()
    private val detailViewModel: RoomLeaveDataSource by lazy {
        RoomLeaveDataSource(viewModelScope).apply {
            // An empty forever observer keeps the mediator active without showing errors.
            mediator.observeForever(showErrors = false) { _, _ -> }
        }
    }
    val shotOffLiveData = LifeLiveData<Boolean>()

    init {
        roomDetailLiveData.observeForever {
            onRoomDetailChanged(it)
        }
    }

    /**
     * A preview state records the request and room id, and any other state ends the visit. For
     * example, a request stamped at 10000 ms elapsed and left at 70000 ms reports 60000 ms, then
     * both values are cleared.
     */
    private fun onRoomDetailChanged(it: RoomEntryState) {
        if (it.isPreview) {
            enterRequest = it.enterRequest
            enterLiveId = it.roomId
        } else {
            // report how long the user stayed when leaving a room entered without start info
            enterRequest?.let { er ->
                if (enterLiveId != 0L && er.startLiveInfo == null) {
                    val roomParticipationInMillis = SystemClock.elapsedRealtime() - er.timestamp
                    detailViewModel.leave(LeaveRequest(enterLiveId, er.liveRoomNo, roomParticipationInMillis))
                }
            }
            enterRequest = null
            enterLiveId = 0L
        }
    }

    override fun getTitle(type: SessionTypeEnum): LiveData<String> = titleLiveData

    fun onMessage(it: Any?) {
        // End messages for any room other than enterLiveId are dropped; a non-numeric current user
        // id becomes -1 for the kick-off check.
        when(it) {
            is RoomEndMessage -> if (it.liveId == enterLiveId) roomEndLiveData.value = it
            is ShotOffMessage -> if (it.isTarget(Session2.currentUserId().toLongOrNull() ?: -1L)) shotOffLiveData.value = true
        }
    }
}
