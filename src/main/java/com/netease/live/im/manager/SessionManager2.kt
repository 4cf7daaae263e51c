/*
 * Caches sessions by SessionTypeEnum and id, creating them on demand through a registered factory
 * or a built-in fallback for the type. Every public method is synchronized on the instance, so
 * lookup, creation with onCreate, iteration and factory registration do not interleave across
 * threads.
 */
package com.netease.live.im.manager

import com.netease.cloudmusic.im.AbsMessage
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.session.ChatSessionFactory
import com.netease.live.im.session.NtfSessionFactory
import com.netease.live.im.session.P2PSessionFactory
import com.netease.live.im.session.Session
import com.netease.live.im.session.listener.SessionEventListener
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

internal class SessionManager2(
    private val messageFactory: MessageDeserializer,
    private val impressor: SessionMessageHandler,
    private val property: SessionEventListener,
) {

    /**
     * Two-level map from type to id to session; the empty id is an ordinary key, which the
     * dispatcher uses for its catch-all session.
     */
    private val sessionsByType = HashMap<SessionTypeEnum, HashMap<String, Session<AbsMessage>>>()
    private val factoriesByType = HashMap<SessionTypeEnum, SessionFactory<AbsMessage, Session<AbsMessage>>>()

    /**
     * A factory registered for the type wins; otherwise P2P, System and ChatRoom use their
     * built-in factories and every other type yields null. Each call builds fresh
     * SessionComponents from the same three dependencies.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createSession(type: SessionTypeEnum, id: String): Session<AbsMessage>? {
        // 显示注册过的factory
        factoriesByType[type]?.let { factory ->
            return factory.create(id, SessionComponents(messageFactory, impressor, property))
        }
        // 兜底方案
        when (type) {
            SessionTypeEnum.P2P -> {
                return P2PSessionFactory().create(id, SessionComponents(messageFactory, impressor, property)) as Session<AbsMessage>
            }

            SessionTypeEnum.System -> {
                return NtfSessionFactory().create(id, SessionComponents(messageFactory, impressor, property)) as Session<AbsMessage>
            }

            SessionTypeEnum.ChatRoom -> {
                return ChatSessionFactory().create(id, SessionComponents(messageFactory, impressor, property)) as Session<AbsMessage>
            }

            else -> return null
        }
    }

    private fun getOrCreateSession(type: SessionTypeEnum, id: String, create: Boolean): Session<AbsMessage>? {
        var sessions = sessionsByType[type]
        // The inner map is created even when create is false, so findSession leaves an empty map
        // behind for a new type.
        if (sessions == null) {
            sessions = HashMap()
            sessionsByType[type] = sessions
        }
        var session = sessions[id]
        // onCreate runs once, before the session is cached; a null from createSession is not
        // cached, so a later call tries again.
        if (session == null && create) {
            session = createSession(type, id)
            if (session != null) {
                session.onCreate()
                sessions[id] = session
            }
        }
        return session
    }

    @Synchronized
    fun getSession(type: SessionTypeEnum, id: String): Session<AbsMessage>? {
        return getOrCreateSession(type, id, true)
    }

    @Synchronized
    fun findSession(type: SessionTypeEnum, id: String): Session<AbsMessage>? {
        return getOrCreateSession(type, id, false)
    }

    @Synchronized
    fun forEachSession(type: SessionTypeEnum, block: (Session<*>) -> Unit) {
        val sessions = sessionsByType[type] ?: return
        sessions.values.forEach(block)
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun registerFactory(
        type: SessionTypeEnum,
        factory: SessionFactory<*, *>
    ) {
        // Replaces any earlier factory for the type and affects only sessions created afterwards;
        // cached sessions stay as they are.
        factoriesByType[type] = factory as SessionFactory<AbsMessage, Session<AbsMessage>>
    }
}
