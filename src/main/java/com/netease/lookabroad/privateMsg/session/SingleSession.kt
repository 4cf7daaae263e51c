/*
 * Specializes the IM layer's peer-to-peer session for SingleMessage, filtering display through
 * each message's isShow and looking up a recent message in the loader's cache.
 */
package com.netease.lookabroad.privateMsg.session

import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.loader.P2PSessionLoader
import com.netease.live.im.session.P2PSession
import com.netease.live.im.session.listener.SessionEventListener
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage

class SingleSession(
    sessionId: String, factory: MessageDeserializer, impressor: SessionMessageHandler,
    callback: SessionEventListener, sender: SingleSessionMessageHandler
) : P2PSession<SingleMessage>(sessionId, factory, impressor, callback, sender, SingleMessage::class.java) {

    init {
        // Hands the sender this session during construction, so the sender holds a reference to it
        // from then on.
        sender.setSession(this)
    }

    override fun isShow(message: SingleMessage): Boolean {
        return message.isShow()
    }

    fun findRecentMessage(): SingleMessage? {
        // Returns the first cached entry, in cache order, whose isSendMsg is false, or null if
        // none.
        return (loader as P2PSessionLoader<SingleMessage>).cache.find { !it.isSendMsg }
    }
}
