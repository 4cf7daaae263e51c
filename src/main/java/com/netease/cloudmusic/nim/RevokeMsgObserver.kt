/*
 * Wraps each SDK revoke notification in a NimRevokeMsgNotification and delivers that one wrapper
 * to every callback in NimManager22.callbacks.
 */
package com.netease.cloudmusic.nim

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.netease.play.nim.aidl.NimRevokeMsgNotification

/**
 * 撤回提示observer
 */
internal object RevokeMsgObserver : Observer<RevokeMsgNotification> {
    override fun onEvent(revokeMsgNotification: RevokeMsgNotification?) {
        val notification = NimRevokeMsgNotification()
        notification.setNotification(revokeMsgNotification)

        // Iteration holds the callbacks map's monitor for the whole loop.
        synchronized(NimManager22.callbacks) {
            for ((_, callback) in NimManager22.callbacks) {
                // A throwing callback is swallowed, so the remaining callbacks still receive the
                // notification.
                runCatching {
                    callback.onRevokeMessage(notification)
                }
            }
        }
    }
}
