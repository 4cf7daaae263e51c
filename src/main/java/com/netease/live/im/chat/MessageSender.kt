/*
 * Sends, resends, recalls and revokes messages for one session, and reports every change as a
 * ChatItem on a single LifeLiveData stream. Outgoing messages pass through dispatchMessage, which
 * hands them to NimSessionManager and emits a flagged item once the send succeeds or fails. The
 * MessageProcessor held as sender turns MessageResource values into IMMessage objects and supplies
 * extension content and revoke tip text. The factory builds the display data for local items.
 */
package com.netease.live.im.chat

import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.observeForeverDefault
import com.netease.cloudmusic.inim.INimService
import com.netease.cloudmusic.log.Logger2
import com.netease.live.im.chatroom.post
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.processor.MessageProcessor
import com.netease.live.im.processor.MessageResource
import com.netease.live.im.session2.NimSessionManager
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.RevokeType
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification

open class MessageSender(id: String, type: SessionTypeEnum, factory: MessageDeserializer, sender: MessageProcessor) :
    BaseRepository<MessageResource>(id, type, factory, sender) {

    /**
     * Single stream for every ChatItem emitted here; observeSession returns it, so all updates
     * reach the same observers.
     */
    private val liveState = LifeLiveData<ChatItem>()
    /**
     * Set to true each time dispatchMessage starts a send; read through isSending.
     */
    private var sending = false

    private fun storeMessage(message: IMMessage) {
        NimSessionManager.deleteChattingHistory(message)
    }

    private fun getAccountId(): String {
        val nimService = ServiceLocator.get(INimService::class.java)
        return nimService.accId
    }

    /**
     * The tip goes into the revoked message's session, with text from sender.extractText and the
     * current account id, and is marked already successful and kept out of the unread count. It is
     * saved with the revoked message's time rather than now, and both outcomes are only logged.
     */
    private fun sendRevokeTip(message: IMMessage) {
        val revokeMessage = MessageBuilder.createTipMessage(message.sessionId, message.sessionType)
        revokeMessage.content = sender.extractText(message, getAccountId())
        revokeMessage.status = MsgStatusEnum.success
        val config = CustomMessageConfig()
        config.enableUnreadCount = false
        revokeMessage.config = config
        val data = NimSessionManager.saveMessageToLocal(revokeMessage, true, message.time)
        data.observeForeverDefault(true, false, {
            Logger2.error("revoke", "撤回成功")
        }, {
            Logger2.error("revoke", "撤回失败${it?.code}")
        })
    }

    /**
     * Status is set to sending before any item is emitted, so a local item shows the in-progress
     * state. Both callbacks update this same message object and emit it flagged. The returned
     * LiveData comes from NimSessionManager, so callers observe the same result.
     */
    private fun dispatchMessage(
        message: IMMessage,
        showLocal: Boolean,
        sendToChatroom: Boolean,
        resend: Boolean = false
    ): LiveData<StatusResult<IMMessage, Void>> {
        sending = true
        message.status = MsgStatusEnum.sending
        if (showLocal) {
            observeSession().value = ChatItem.createLocal(message, factory.create(message), sendToChatroom)
        }
        val data = NimSessionManager.sendMessage(message, resend)
        data.observeForeverDefault(true, false, {
            message.status = MsgStatusEnum.success
            observeSession().value = ChatItem.createFlagged(message)
        }, {
            message.status = MsgStatusEnum.fail
            observeSession().value = ChatItem.createFlagged(message)
        })
        return data
    }

    /**
     * The content is applied by sender.withContent, and the result is saved locally with the
     * current time; nothing is sent.
     */
    override fun attachExtension(message: IMMessage, content: String) {
        val extended = sender.withContent(message, content)
        val data = NimSessionManager.saveMessageToLocal(extended, true, System.currentTimeMillis())
        data.observeForeverDefault(true, false, {
            Logger2.error("template", "template发送成功")
        }, {
            Logger2.error("template", "template发送失败${it?.code}")
        })
    }

    override fun markRead(message: IMMessage) {
        storeMessage(message)
        observeSession().value = ChatItem.createMessage(message)
    }

    /**
     * Saves the message locally, then turns off unread counting on it and emits it flagged.
     */
    override fun recall(message: IMMessage) {
        NimSessionManager.saveMessageToLocal(message, false, message.time)
        val config = CustomMessageConfig()
        config.enableUnreadCount = false
        message.config = config
        observeSession().value = ChatItem.createFlagged(message)
    }

    /**
     * The message is shown as a local chatroom item but is not sent; sending is left to the
     * caller.
     */
    override fun toIMMessage(resource: MessageResource): IMMessage {
        val message = sender.toIMMessage(resource)
        message.status = MsgStatusEnum.sending
        observeSession().value = ChatItem.createLocal(message, factory.create(message), true)
        return message
    }

    /**
     * Runs markRead first, then dispatches again with resend set and sendToChatroom off.
     */
    override fun resend(message: IMMessage): LiveData<StatusResult<IMMessage, Void>> {
        markRead(message)
        return dispatchMessage(message, showLocal = true, sendToChatroom = false, resend = true)
    }

    override fun sendMessage(message: IMMessage, showLocal: Boolean): LiveData<StatusResult<IMMessage, Void>> {
        return dispatchMessage(message, showLocal, true)
    }

    override fun sendCustom(resource: MessageResource): LiveData<StatusResult<IMMessage, Void>> {
        return sendMessage(sender.toIMMessage(resource), true)
    }

    val isSending: Boolean
        get() = sending

    override fun observeSession(): LifeLiveData<ChatItem> {
        return liveState
    }

    /**
     * A null notification, or one without a message, does nothing.
     */
    open fun onRevoke(notification: RevokeMsgNotification?) {
        notification?.message?.let {
            // post is used here, not value, since revoke notifications may arrive off
            // the main thread.
            observeSession().post(ChatItem.createMessage(it, false))
            // one-way deletions leave no tip message behind
            if (notification.revokeType != RevokeType.P2P_ONE_WAY_DELETE_MSG
                && notification.revokeType != RevokeType.TEAM_ONE_WAY_DELETE_MSG && sessionId.isNotEmpty()
            ) {
                sendRevokeTip(it)
            }
        }
    }
}
