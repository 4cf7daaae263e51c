/*
 * Contract for the process-wide IM session service. Callers bind it to an underlying service by
 * type and register global send callbacks, per-session send handlers, message factories, session
 * factories and property listeners. They then fetch sessions by type and id. Each add method has a
 * matching remove that takes the same arguments.
 */
package com.netease.live.im.manager

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.GlobalCallback
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.factory.MessageCreator
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.message.ChatMessage
import com.netease.live.im.message.NtfMessage
import com.netease.live.im.message.P2PMessage
import com.netease.live.im.session.ChatSession
import com.netease.live.im.session.NtfSession
import com.netease.live.im.session.P2PSession
import com.netease.live.im.session.Session
import com.netease.live.im.session.listener.SessionEventListener
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

import java.io.Serializable

/**
 * SessionSupervisor is the implementation in this code.
 */
interface ISessionService : INoProguard {

    /**
     * 连接服务
     * @param type
     */
    fun bindService(type: Int)

    /**
     * 断开服务连接
     */
    fun unbindService()

    /**
     * 发送的全局消息回调
     */
    fun addGlobalCallback(ob: GlobalCallback)

    /**
     * 移除发送的全局消息回调
     */
    fun removeGlobalCallback(ob: GlobalCallback)

    /**
     * 发送消息的通知
     */
    fun addImpressor(type: SessionTypeEnum, id: String, input: SessionMessageHandler)

    /**
     * 移除发送消息的通知
     */
    fun removeImpressor(type: SessionTypeEnum, id: String, input: SessionMessageHandler)

    /**
     * 设置消息处理器
     */
    fun addFactory(type: SessionTypeEnum, input: MessageDeserializer)

    /**
     * 移除消息处理器
     */
    fun removeFactory(type: SessionTypeEnum, input: MessageDeserializer)

    /**
     * 设置消息处理器
     */
    fun addFactory(type: SessionTypeEnum, input: MessageCreator)

    /**
     * 移除消息处理器
     */
    fun removeFactory(type: SessionTypeEnum, input: MessageCreator)

    /**
     * 消息处理
     * @param raw 消息实体
     */
    fun parse(raw: Serializable): AbsMessage?

    /**
     * 设置会话的工厂，用于管理不同类型的实例
     * @param type
     * @param factory
     */
    fun setSessionFactory(type: SessionTypeEnum, factory: SessionFactory<*, *>)

    /**
     * 注册消息体变化通知
     */
    fun addPropertyCallback(input: SessionEventListener)

    /**
     * 移除消息体变化的通知
     */
    fun removePropertyCallback(input: SessionEventListener)

    /**
     * 获取指定ID的会话
     * @param type
     * @param id
     */
    operator fun get(type: SessionTypeEnum, id: String): Session<AbsMessage>

    /**
     * Typed shortcut over get for ChatRoom sessions.
     */
    fun getChat(id: String): ChatSession<ChatMessage>

    /**
     * Typed shortcut over get for P2P sessions.
     */
    fun getP2p(id: String): P2PSession<P2PMessage>

    /**
     * Takes no id; SessionSupervisor looks it up under the System type with an empty id.
     */
    fun getNtf(): NtfSession<NtfMessage>

    /**
     * SessionSupervisor creates it lazily, on first access.
     */
    val contactLoader: ContactRepository
}
