/*
 * Looks up the provider registered for a message's exact runtime class and returns what it builds,
 * or null when none is registered.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic.anim

import com.netease.cloudmusic.im.AbsMessage
import com.netease.play.gift.queue.dynamic.DynamicAnim

class AbsMessageAnimDispatcher : DynamicAnimProvider<AbsMessage> {
    private val factories = HashMap<Class<*>, DynamicAnimProvider<*>>()

    override fun create(message: AbsMessage): DynamicAnim<AbsMessage>? {
        // Lookup uses the exact class, so a subclass of a registered class finds nothing.
        val factory = factories[message.javaClass] as? DynamicAnimProvider<AbsMessage>
        return factory?.create(message)
    }

    fun register(clazz: Class<*>, factory: DynamicAnimProvider<*>) {
        factories[clazz] = factory
    }
}
