/*
 * Adapts a MessageCreator into a MessageDeserializer. A raw IMMessage or CustomNotification is
 * wrapped in a MessageWrapper, the creator picks an AbsMessage for the wrapper's type, and that
 * message parses the wrapper. CompositeMessageFactory calls isClientSide, wrapMessage and
 * buildFrom separately so that one wrapper can be shared.
 */
package com.netease.live.im.factory

import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage

import java.io.Serializable

class ParsingMessageFactory(private val inner: MessageCreator) : MessageDeserializer {
    override fun create(message: Serializable): AbsMessage? {
        return buildFrom(wrapMessage(message))
    }

    /**
     * A null wrapper, or a creator that returns null for this type, yields null; otherwise the
     * created message parses the wrapper before it is returned.
     */
    fun buildFrom(wrapper: MessageWrapper?): AbsMessage? {
        wrapper?.run {
            inner.create(type, wrapper)?.run {
                parse(wrapper)
                return this
            }
        }
        return null
    }

    fun isClientSide(): Boolean {
        return inner is ClientSideBuilder
    }

    /**
     * Any other Serializable gives null, and then buildFrom and create also return null.
     */
    fun wrapMessage(message: Serializable): MessageWrapper? {
        if (message is IMMessage) {
            return MessageWrapper.fromIMMessage(message)
        } else if (message is CustomNotification) {
            return MessageWrapper.fromCustomNotification(message)
        }
        return null
    }

    /**
     * Equality and hash both follow the inner creator, so a factory also equals the bare creator
     * it wraps.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ParsingMessageFactory) {
            return inner == other.inner
        }
        return inner == other
    }

    override fun hashCode(): Int {
        return inner.hashCode()
    }
}
