/*
 * Builds the app module's enterBackground and enterForeground event messages with empty params;
 * @JvmStatic lets Java call them as static methods.
 */
package com.netease.cloudmusic.core.jsbridge.event

import com.netease.cloudmusic.core.jsbridge.message.JsMessage

/**
 * JSBridge 应用生命周期事件。
 */
class AppLifecycleEvents {
    companion object {
        @JvmStatic
        fun enterBackground(): JsMessage {
            return JsMessage.create("app", "enterBackground", "")
        }

        @JvmStatic
        fun enterForeground(): JsMessage {
            return JsMessage.create("app", "enterForeground", "")
        }
    }
}
