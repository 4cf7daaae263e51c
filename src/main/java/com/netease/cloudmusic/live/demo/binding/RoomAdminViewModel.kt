/*
 * Tracks whether the current user is granted or loses room admin, by reacting to chat-room IM
 * messages. For each AdminAddMessage or AdminCancelMessage aimed at the current user, onIMMessage
 * updates the relation status on the held room detail and records the new flag in
 * adminStateLiveData. getTitle returns adminTextLiveData itself.
 */
package com.netease.cloudmusic.live.demo.binding

import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.live.demo.chat.message.AdminAddMessage
import com.netease.cloudmusic.live.demo.chat.message.AdminCancelMessage
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.live.im.chatroom.SessionTitleSource
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class RoomAdminViewModel : BaseViewModel(), SessionTitleSource {

    val roomDetailLiveData = MutableLiveData<RoomEntryState?>()
    val adminTextLiveData = MutableLiveData<String?>()
    private val adminStateLiveData = LifeLiveData<Boolean>()

    override fun getTitle(sessionType: SessionTypeEnum): LiveData<String?> {
        return adminTextLiveData
    }

    fun onIMMessage(it: Any?) {
        when(it) {
            is AdminAddMessage -> {
                // A user id that does not parse as a number falls back to -1, and that value is
                // what isTarget is asked to match.
                if (it.isTarget(Session2.currentUserId().toLongOrNull() ?: -1L)) {
                    // If no room detail has been posted yet, the relation sync is skipped but the
                    // admin flag still changes.
                    roomDetailLiveData.value?.roomDetail?.syncRelation(userRoomStatus = 1)
                    adminStateLiveData.value = true
                }
            }
            is AdminCancelMessage -> {
                if (it.isTarget(Session2.currentUserId().toLongOrNull() ?: -1L)) {
                    roomDetailLiveData.value?.roomDetail?.syncRelation(userRoomStatus = 0)
                    adminStateLiveData.value = false
                }
            }
        }
    }

    companion object {

    }
}
