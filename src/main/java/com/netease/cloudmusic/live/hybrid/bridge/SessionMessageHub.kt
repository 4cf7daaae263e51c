/*
 * Forwards every message that ISessionService asks it to build, for P2P, chat-room and system
 * sessions, to all registered callbacks. The three registrations happen in init, which runs on the
 * object's first access. create returns null, so no message is produced here.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.live.im.factory.ClientSideBuilder
import com.netease.live.im.manager.ISessionService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import java.util.concurrent.CopyOnWriteArrayList

object SessionMessageHub : ClientSideBuilder, ClickListenerRegistry {

    /**
     * Copy-on-write: dispatch iterates a snapshot, so listeners may change during a forEach.
     */
    private val clients = CopyOnWriteArrayList<ImMessageCallback>()

    init {
        ServiceLocator[ISessionService::class.java].addFactory(SessionTypeEnum.P2P, this)
        ServiceLocator[ISessionService::class.java].addFactory(SessionTypeEnum.ChatRoom, this)
        ServiceLocator[ISessionService::class.java].addFactory(SessionTypeEnum.System, this)
    }

    override fun create(id: Int, wrapper: MessageWrapper): AbsMessage? {
        clients.forEach { it.dispatch(id, wrapper) }
        return null
    }

    override fun addClickListener(callback: ImMessageCallback) {
        // Skips duplicates so one callback gets each message once.
        if (callback !in clients) {
            clients.add(callback)
        }
    }

    override fun removeClickListener(callback: ImMessageCallback) {
        clients.remove(callback)
    }
}
