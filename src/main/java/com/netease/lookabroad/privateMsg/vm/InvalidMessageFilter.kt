/*
 * Predicate that returns true for a SingleMessage that is invalid or has no content, so such
 * messages can be removed.
 */
package com.netease.lookabroad.privateMsg.vm

import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage

internal object InvalidMessageFilter : (SingleMessage) -> Boolean {
    override fun invoke(message: SingleMessage): Boolean {
        return !message.isValid() || !message.hasContent()
    }
}
