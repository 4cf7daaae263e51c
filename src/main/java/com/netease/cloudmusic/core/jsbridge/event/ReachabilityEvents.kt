/*
 * Builds the reachability module's changed event, passing params through as given.
 */
package com.netease.cloudmusic.core.jsbridge.event

import com.netease.cloudmusic.core.jsbridge.message.JsMessage

/**
 * reachability 事件辅助工厂。
 */
class ReachabilityEvents {
    companion object {
        fun reachabilityChanged(params: String): JsMessage {
            return JsMessage.create("reachability", "changed", params)
        }
    }
}
