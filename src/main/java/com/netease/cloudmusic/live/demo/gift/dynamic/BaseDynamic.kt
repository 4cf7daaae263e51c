/*
 * Base for chat-message animations that builds an AnimConfig from the message's user and derives
 * priority from it.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic

import com.netease.cloudmusic.im.queue.anim.AnimConfig
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.play.gift.queue.dynamic.DynamicAnim

internal abstract class BaseDynamic<MSG : BaseChatMessage>(message: MSG) : DynamicAnim<MSG>(message) {

    val user = AnimConfig().apply {
        applyProfile(message.user)
    }

    /**
     * Messages from the current user, for whom enabled is set, get 100; all others get 101.
     */
    override val prior: Int get() {
        return if (user.enabled) 100 else 101
    }
}
