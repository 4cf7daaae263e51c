/*
 * Asks registered bridge providers in registration order and returns the first non-null message;
 * duplicate registrations are ignored, and null means no provider matched.
 */
package com.netease.cloudmusic.live.hybrid.provider

import com.netease.cloudmusic.core.jsbridge.JsMessage

class UrlHandlerChain : BridgeProvider {

    private val handlers = arrayListOf<BridgeProvider>()

    override fun findBridge(input: String): JsMessage? {
        handlers.forEach {
            it.findBridge(input)?.let { jsMessage ->
                return jsMessage
            }
        }
        return null
    }

    fun addHandler(d: BridgeProvider) {
        if (!handlers.contains(d)) {
            handlers.add(d)
        }
    }

}
