/*
 * Wraps a plain lambda in a HeadsetReceiver that forwards every headset change to it, and switches
 * listening on and off against the application context.
 */
package com.netease.play.player.headset

import com.netease.cloudmusic.common.AppContext

class HeadsetMonitor(callback: (headsetOn: Boolean, micOn: Boolean) -> Unit) {

    private val receiver: HeadsetCallbackReceiver

    init {
        receiver = HeadsetCallbackReceiver(callback)
    }

    fun setListening(listening: Boolean) {
        // Passing false when not listening does not throw, because setRegistered catches the
        // failure.
        receiver.setRegistered(AppContext.getInstance(), listening)
    }

    class HeadsetCallbackReceiver(private val callback: (headsetOn: Boolean, micOn: Boolean) -> Unit) : HeadsetReceiver() {

        override fun onHeadsetChanged(headsetOn: Boolean, micOn: Boolean) {
            callback(headsetOn, micOn)
        }
    }
}
