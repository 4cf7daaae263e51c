/*
 * Chat-room session for BaseChatMessage. Its repository is a ChatRoom-type SessionRepository built
 * from the session's id, deserializer and sender, and it shares the session's coroutine scope.
 * Each new message first goes through the base handling. Only messages with impress set that also
 * pass isValid are then forwarded to the IM service's notify.
 */
package com.netease.cloudmusic.live.demo.chat.session

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.im.IIMService
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.live.im.chat.BaseRepository
import com.netease.live.im.chat.SessionRepository
import com.netease.live.im.chatroom.coroutineScope
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.processor.MessageProcessor
import com.netease.live.im.chat.MessageResource
import com.netease.live.im.session.ChatSession
import com.netease.live.im.session.MessageSource
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

internal class LiveChatSession(
    sessionId: String,
    factory: MessageDeserializer,
    impressor: SessionMessageHandler,
    sender: MessageProcessor
) : ChatSession<BaseChatMessage>(sessionId, factory, impressor, sender, 1000L, BaseChatMessage::class.java) {

    override fun generateOp(
        sessionId: String,
        factory: MessageDeserializer,
        sender: MessageProcessor
    ): BaseRepository<MessageResource> {
        return SessionRepository(sessionId, SessionTypeEnum.ChatRoom, factory, sender, coroutineScope)
    }

    override fun onNewMessage(
        message: BaseChatMessage,
        from: MessageSource,
        impress: Boolean
    ) {
        // Runs before notification so the base session has handled the message first.
        super.onNewMessage(message, from, impress)
        // A message arriving with impress false, or one rejected by isValid, reaches super but is
        // never notified.
        if (impress && isValid(message)) {
            ServiceLocator.get(IIMService::class.java).notify(message)
        }
    }
}
