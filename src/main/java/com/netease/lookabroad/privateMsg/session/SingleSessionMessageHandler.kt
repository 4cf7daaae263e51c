package com.netease.lookabroad.privateMsg.session

import com.netease.live.im.processor.P2pMessageComposer

/**
 * Composes the outgoing messages of one private-message session; the session hands itself over
 * once it is built.
 */
class SingleSessionMessageHandler(id: String) : P2pMessageComposer(id) {

    private var owner: SingleSession? = null

    fun setSession(session: SingleSession) {
        owner = session
    }
}
