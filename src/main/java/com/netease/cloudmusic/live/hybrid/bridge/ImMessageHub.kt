/*
 * Passes every incoming IM message, whether plain, P2P or notification, to all registered
 * callbacks while posing as a message factory. The object registers itself with IIMService in
 * init, which runs on its first access. Each from* method returns null, so no message is ever
 * built here.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.IIMService
import com.netease.cloudmusic.im.MessageFactory
import com.netease.cloudmusic.im.MessageWrapper
import java.util.concurrent.CopyOnWriteArrayList

object ImMessageHub : MessageFactory, ClickListenerRegistry {

    /**
     * Copy-on-write list: forEach walks a snapshot, so a callback may add or remove listeners
     * during dispatch.
     */
    private val clients = CopyOnWriteArrayList<ImMessageCallback>()

    init {
        ServiceLocator[IIMService::class.java].addFactory(0, this)
    }

    override fun addClickListener(callback: ImMessageCallback) {
        // Duplicates are skipped, so a callback runs once per message however often it is added.
        if (callback !in clients) {
            clients.add(callback)
        }
    }

    override fun removeClickListener(callback: ImMessageCallback) {
        clients.remove(callback)
    }

    override fun fromIMMessage(id: Int, wrapper: MessageWrapper): AbsMessage? {
        clients.forEach { it.dispatch(id, wrapper) }
        return null
    }

    override fun fromIMP2pMessage(id: Int, wrapper: MessageWrapper): AbsMessage? {
        clients.forEach { it.dispatch(id, wrapper) }
        return null
    }

    override fun fromNtfMessage(id: Int, wrapper: MessageWrapper): AbsMessage? {
        clients.forEach { it.dispatch(id, wrapper) }
        return null
    }
}
