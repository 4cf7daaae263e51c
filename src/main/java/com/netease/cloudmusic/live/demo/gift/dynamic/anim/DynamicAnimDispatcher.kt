/*
 * Hands each animation to the mapper registered for its exact runtime class and returns null when
 * no mapper matches.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic.anim

import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.structure.plugin.Plug
import com.netease.play.gift.queue.dynamic.DynamicAnim

class DynamicAnimDispatcher : DynamicAnimMapper {
    private val factories = HashMap<Class<*>, DynamicAnimMapper>()

    override fun transform(dynamic: DynamicAnim<out AbsMessage>): Plug<DynamicAnim<out AbsMessage>>? {
        return factories[dynamic.javaClass]?.transform(dynamic)
    }

    fun register(clazz: Class<*>, factory: DynamicAnimMapper) {
        // Registering the same class again replaces its earlier mapper, and subclasses need their
        // own entry.
        factories[clazz] = factory
    }

}
