/*
 * Singleton that carries out the session service by wiring one message factory, one send
 * dispatcher and one property dispatcher into a SessionManager2. SessionManager2 builds and finds
 * sessions. The add and remove methods register or drop entries on those same shared objects, so
 * the changes reach every session the manager serves. bindService swaps in a service chosen by
 * type and attaches the callback dispatcher; unbindService detaches it from whichever service is
 * current.
 */
package com.netease.live.im.manager

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.GlobalCallback
import com.netease.cloudmusic.inim.INimFactory
import com.netease.cloudmusic.inim.INimService
import com.netease.live.im.contact.ContactRepository
import com.netease.live.im.dispatch.MessageDispatcher
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.factory.MessageCreator
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.factory.ParsingMessageFactory
import com.netease.live.im.factory.SessionMessageFactory
import com.netease.live.im.message.ChatMessage
import com.netease.live.im.message.NtfMessage
import com.netease.live.im.message.P2PMessage
import com.netease.live.im.session.ChatSession
import com.netease.live.im.session.MessageSource
import com.netease.live.im.session.NtfSession
import com.netease.live.im.session.P2PSession
import com.netease.live.im.session.Session
import com.netease.live.im.session.listener.SessionEventListener
import com.netease.live.im.session.listener.SessionPropertyDispatcher
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import kotlinx.coroutines.GlobalScope

import java.io.Serializable

object SessionSupervisor : ISessionService {


    /**
     * Built with GlobalScope the first time it is read.
     */
    override val contactLoader: com.netease.live.im.manager.ContactRepository by lazy {
        ContactRepository(GlobalScope)
    }

    /**
     * These three are passed into the manager below, so later registrations reach the sessions it
     * creates.
     */
    private val messageFactory = SessionMessageFactory()
    private val impressor = MessageDispatcher()
    private val property = SessionPropertyDispatcher()

    private val factory = SessionManager2(messageFactory, impressor, property)
    /**
     * The same instance is attached on bind and detached on unbind.
     */
    private val callback = SessionCallbackDispatcher(factory)
    /**
     * Default service from ServiceLocator, replaced by a successful bindService.
     */
    private var nimService: INimService = ServiceLocator.getService(INimService::class.java)

    init {
        // 全局P2P消息会第一时间获得消息
        impressor.register(SessionTypeEnum.P2P, "", object : SessionMessageHandler {
            override fun send(type: SessionTypeEnum, id: String, message: AbsMessage, from: MessageSource) {
                if (from.isInbox) {
                    factory.findSession(SessionTypeEnum.P2P, "")?.onNewMessage(message, from, false)
                }
            }
        })
    }

    override fun addFactory(type: SessionTypeEnum, input: MessageDeserializer) {
        messageFactory.addFactory(type, input)
    }

    override fun addGlobalCallback(ob: GlobalCallback) {
        callback.addListener(ob)
    }

    override fun addImpressor(type: SessionTypeEnum, id: String, input: SessionMessageHandler) {
        impressor.register(type, id, input)
    }

    override fun addPropertyCallback(input: SessionEventListener) {
        property.addListener(input)
    }

    override fun bindService(type: Int) {
        // If the factory gives null for this type, the method returns early: the previous service
        // stays and nothing new is bound.
        nimService = ServiceLocator.getService(INimFactory::class.java).get(type) ?: return
        nimService.bindService(type, callback)
    }

    override fun get(type: SessionTypeEnum, id: String): Session<AbsMessage> {
        // The !! throws NullPointerException when the manager returns no session for this type and
        // id.
        return factory.getSession(type, id)!!
    }

    override fun getChat(id: String): ChatSession<ChatMessage> {
        // Throws ClassCastException when the session under ChatRoom is not a ChatSession; getP2p
        // and getNtf behave the same way for their types.
        return get(SessionTypeEnum.ChatRoom, id) as ChatSession<ChatMessage>
    }

    override fun getP2p(id: String): P2PSession<P2PMessage> {
        return get(SessionTypeEnum.P2P, id) as P2PSession<P2PMessage>
    }

    override fun getNtf(): NtfSession<NtfMessage> {
        return get(SessionTypeEnum.System, "") as NtfSession<NtfMessage>
    }

    override fun parse(raw: Serializable): AbsMessage? {
        return messageFactory.create(raw)
    }

    override fun removeFactory(type: SessionTypeEnum, input: MessageDeserializer) {
        messageFactory.removeFactory(type, input)
    }

    override fun removeGlobalCallback(ob: GlobalCallback) {
        callback.removeListener(ob)
    }

    override fun removeImpressor(type: SessionTypeEnum, id: String, input: SessionMessageHandler) {
        impressor.unregister(type, id, input)
    }

    override fun removePropertyCallback(input: SessionEventListener) {
        property.removeListener(input)
    }

    override fun setSessionFactory(type: SessionTypeEnum, factory: SessionFactory<*, *>) {
        this.factory.registerFactory(type, factory)
    }

    override fun unbindService() {
        // Detaches from the current service, which is the last one bound or, with no successful
        // bind, the ServiceLocator default.
        nimService.unbindService(callback)
    }

    override fun addFactory(type: SessionTypeEnum, input: MessageCreator) {
        // The creator is wrapped in ParsingMessageFactory before it reaches messageFactory.
        messageFactory.addFactory(type, ParsingMessageFactory(input))
    }

    override fun removeFactory(type: SessionTypeEnum, input: MessageCreator) {
        // Removal passes messageFactory a new wrapper around the same creator.
        messageFactory.removeFactory(type, ParsingMessageFactory(input))
    }
}
