/*
 * Builds one LiveChatSession per id from the shared components: their message factory and
 * impressor, plus a new P2pMessageComposer bound to the same id as its sender.
 */
package com.netease.cloudmusic.live.demo.chat.session

import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.live.im.manager.SessionComponents
import com.netease.live.im.manager.SessionFactory
import com.netease.live.im.processor.P2pMessageComposer

internal class LiveChatSessionFactory : SessionFactory<BaseChatMessage, LiveChatSession> {
    override fun create(id: String, builder: SessionComponents): LiveChatSession {
        return LiveChatSession(
            id,
            builder.messageFactory,
            builder.impressor,
            P2pMessageComposer(id)
        )
    }
}
