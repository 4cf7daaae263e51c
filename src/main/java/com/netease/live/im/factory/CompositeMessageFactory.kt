/*
 * Chains deserializers and returns the first non-null message, in the order they were added. A
 * first pass lets every client-side ParsingMessageFactory build from the message, and its results
 * are discarded. A second pass asks each factory in turn and skips the client-side parsers. One
 * MessageWrapper is made by the first parsing factory and shared by the rest.
 */
package com.netease.live.im.factory

import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.MessageWrapper

import java.io.Serializable

class CompositeMessageFactory : MessageDeserializer {
    private val factories = arrayListOf<MessageDeserializer>()

    override fun create(message: Serializable): AbsMessage? {
        var wrapper: MessageWrapper? = null
        // Client-side factories always see the message, but their results are not returned
        factories.forEach { factory ->
            if (factory is ParsingMessageFactory) {
                if (factory.isClientSide()) {
                    wrapper = wrapper ?: factory.wrapMessage(message)
                    factory.buildFrom(wrapper)
                }
            }
        }
        factories.forEach { factory ->
            var iMessage: AbsMessage? = null
            if (factory is ParsingMessageFactory) {
                // If the message cannot be wrapped, wrapper stays null, each later parsing factory
                // tries wrapping again, and it builds nothing.
                wrapper = wrapper ?: factory.wrapMessage(message)
                if (!factory.isClientSide()) {
                    iMessage = factory.buildFrom(wrapper)
                }
            } else {
                iMessage = factory.create(message)
            }
            if (iMessage != null) {
                return iMessage
            }
        }
        return null
    }

    /**
     * Duplicates are found through equals, so two ParsingMessageFactory objects around the same
     * creator count as one.
     */
    fun addFactory(factory: MessageDeserializer) {
        if (!factories.contains(factory)) {
            factories.add(factory)
        }
    }

    fun removeFactory(factory: MessageDeserializer) {
        if (factories.contains(factory)) {
            factories.remove(factory)
        }
    }
}
