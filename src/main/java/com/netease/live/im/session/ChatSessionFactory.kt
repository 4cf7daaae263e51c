/*
 * Builds a chat session for a given id from the shared components, adding a composer bound to that
 * same id and the ChatMessage class the session accepts.
 */
package com.netease.live.im.session

import com.netease.live.im.manager.SessionComponents
import com.netease.live.im.manager.SessionFactory
import com.netease.live.im.message.ChatMessage
import com.netease.live.im.processor.P2pMessageComposer

class ChatSessionFactory : SessionFactory<ChatMessage, ChatSession<ChatMessage>> {
    override fun create(id: String, builder: SessionComponents): ChatSession<ChatMessage> {
        // The fifth argument is 24*60*60*1000 = 86,400,000 times 10L = 864,000,000; the 10L makes
        // the result a Long.
        return ChatSession(
            id,
            builder.messageFactory,
            builder.impressor,
            P2pMessageComposer(id),
            24 * 60 * 60 * 1000 * 10L,
            ChatMessage::class.java
        )
    }
}
