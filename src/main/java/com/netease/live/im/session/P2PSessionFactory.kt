/*
 * Builds a peer-to-peer session for an id, passing the components' message factory, impressor and
 * property, a composer bound to the same id, and the P2PMessage class the session accepts.
 */
package com.netease.live.im.session

import com.netease.live.im.manager.SessionComponents
import com.netease.live.im.manager.SessionFactory
import com.netease.live.im.message.P2PMessage
import com.netease.live.im.processor.P2pMessageComposer

class P2PSessionFactory : SessionFactory<P2PMessage, P2PSession<P2PMessage>> {
    override fun create(id: String, builder: SessionComponents): P2PSession<P2PMessage> {
        return P2PSession(
            id,
            builder.messageFactory,
            builder.impressor,
            builder.property,
            P2pMessageComposer(id),
            P2PMessage::class.java
        )
    }
}
