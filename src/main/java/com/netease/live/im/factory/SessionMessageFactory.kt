/*
 * Routes an incoming NIM object to the deserializer registered for its session type and returns
 * what that deserializer builds, or null when no slot matches. Each SessionTypeEnum slot holds one
 * deserializer; adding more for the same slot turns that slot into a CompositeMessageFactory.
 */
package com.netease.live.im.factory

import com.netease.cloudmusic.im.AbsMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage

import java.io.Serializable

/**
 * <pre>
 * 消息结构：
 * MessageWrapper.SessionTypeEnum  --->  MessageDeserializer  --->  AbsMessage
 * </pre>
 */

class SessionMessageFactory : MessageDeserializer {
    private val factories = hashMapOf<SessionTypeEnum, MessageDeserializer>()

    override fun create(message: Serializable): AbsMessage? {
        var absMessage: AbsMessage? = null
        // ChatRoomMessage is tested before IMMessage, so it goes to the ChatRoom slot and does not
        // pass through the sessionType switch below.
        if (message is ChatRoomMessage) {
            factories[SessionTypeEnum.ChatRoom]?.run {
                absMessage = create(message)
            }
        } else if (message is IMMessage) {
            // Only P2P and Team are routed; any other session type leaves the result null.
            when (message.sessionType) {
                SessionTypeEnum.P2P -> {
                    factories[SessionTypeEnum.P2P]?.run {
                        absMessage = create(message)
                    }
                }
                SessionTypeEnum.Team -> {
                    factories[SessionTypeEnum.Team]?.run {
                        absMessage = create(message)
                    }
                }
                else -> {}
            }
        } else if (message is CustomNotification) {
            factories[SessionTypeEnum.System]?.run {
                absMessage = create(message)
            }
        }
        return absMessage
    }

    fun addFactory(sessionType: SessionTypeEnum, factory: MessageDeserializer) {
        // Example: adding A and then B for P2P first stores A alone, then replaces it with a
        // composite of [A, B], so A is tried first; a third add goes into that composite.
        factories[sessionType]?.run {
            if (this is CompositeMessageFactory) {
                addFactory(factory)
            } else {
                val compositeFactory = CompositeMessageFactory()
                compositeFactory.addFactory(this)
                compositeFactory.addFactory(factory)
                factories[sessionType] = compositeFactory
            }
        } ?: run {
            factories[sessionType] = factory
        }
    }

    fun removeFactory(sessionType: SessionTypeEnum, factory: MessageDeserializer) {
        factories[sessionType]?.run {
            // Removing from a composite leaves the composite in its slot, even when it becomes
            // empty.
            if (this is CompositeMessageFactory) {
                removeFactory(factory)
            } else {
                factories.remove(sessionType)
            }
        }
    }
}
