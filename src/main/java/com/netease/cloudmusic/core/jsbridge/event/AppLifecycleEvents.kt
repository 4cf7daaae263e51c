package com.netease.cloudmusic.core.jsbridge.event

import com.netease.cloudmusic.core.jsbridge.message.JsMessage

/**
 * JSBridge 应用生命周期事件。
 */
class AppLifecycleEvents {
    companion object {
        @JvmStatic
        fun enterBackground(): JsMessage {
            return JsMessage.factory.create("app", "enterBackground", "")
        }

        @JvmStatic
        fun enterForeground(): JsMessage {
            return JsMessage.factory.create("app", "enterForeground", "")
        }
    }
}
