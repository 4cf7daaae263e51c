package com.netease.live.im.session.listener

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.observeForeverDefault
import com.netease.cloudmusic.inim.INimService
import com.netease.cloudmusic.log.Logger2
import com.netease.live.im.chatroom.normalizeAccId
import com.netease.live.im.session2.NimSessionManager
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.play.nim.aidl.NimTransObj

class SessionProperty(
    val sessionId: String,
    private val sessionType: SessionTypeEnum,
    private val listener: SessionEventListener?
) : SessionOperations {

    companion object {
        const val FLAG_PIN = 1
        const val FLAG_CLEAR_UNREAD_AND_UI = 2
        const val FLAG_DEL_MSG = 3
    }

    var pinned = false
        private set
    var pinnedTime = 0L
        private set
    private var unreadCount = 0
    private val nimService: INimService by lazy { ServiceLocator.get(INimService::class.java) }

    // Removes the session from the recent contacts; the flag also clears its chat history.
    override fun setPinned(pinned: Boolean) {
        if (this.pinned) {
            NimSessionManager.removeStickTopSession(sessionId, sessionType)
        }
        NimSessionManager.deleteRecentContact(sessionId, sessionType)
        if (pinned) {
            NimSessionManager.clearChattingHistory(sessionId, sessionType)
        }
        unreadCount = 0
        listener?.notifyEvent(this, FLAG_DEL_MSG)
    }

    fun pinSession(): LiveData<StatusResult<Any, Void>> {
        val ret = NimSessionManager.addStickTopSession(sessionId, sessionType)
        ret.observeForeverDefault(
            true,
            onError = {
                Logger2.e("SessionProperty", "session fail with exception $it")
            },
            onSuccess = {
                pinned = true
                pinnedTime = System.currentTimeMillis()
                listener?.notifyEvent(this, FLAG_PIN)
            }
        )
        return ret
    }

    fun clearUnreadCount() {
        val nimId = normalizeAccId(sessionId)
        val msg = MessageBuilder.createEmptyMessage(nimId, SessionTypeEnum.P2P, System.currentTimeMillis())
        msg.fromAccount = nimId
        val messages = ArrayList<IMMessage>()
        messages.add(msg)
        val transObj = NimTransObj()
        transObj.setMessages(messages)
        nimService.clearUnreadCount(transObj)
        unreadCount = 0
        listener?.notifyEvent(this, FLAG_CLEAR_UNREAD_AND_UI)
    }

    fun unpinSession(): LiveData<StatusResult<Any, Void>> {
        val ret = NimSessionManager.removeStickTopSession(sessionId, sessionType)
        ret.observeForeverDefault(
            true,
            onError = {
                Logger2.e("SessionProperty", "cancel session fail with exception $it")
            },
            onSuccess = {
                pinned = false
                pinnedTime = 0L
                listener?.notifyEvent(this, FLAG_PIN)
            }
        )
        return ret
    }
}
