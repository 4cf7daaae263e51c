/*
 * Reports whether headphones or a headset are connected, based on the audio output device list or
 * the older wired-headset flag, plus the Bluetooth headset profile.
 */
package com.netease.play.player

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.netease.cloudmusic.common.AppContext

class HeadsetDetector {

    companion object {

        fun isHeadsetConnected(): Boolean {
            val am = AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            // From API 23, a wired headset or headphones, or a Bluetooth SCO or A2DP output,
            // counts; older releases only see wired headsets.
            var isConnected = if (Build.VERSION.SDK_INT >= 23) {
                am?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.any {
                    it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                            || it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                            || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                            || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                } ?: false
            } else {
                am?.isWiredHeadsetOn ?: false
            }
            // Also true if the Bluetooth headset profile is connected; a device without a
            // Bluetooth adapter adds nothing.
            isConnected = isConnected || (BluetoothAdapter.getDefaultAdapter()?.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED)
            return isConnected
        }
    }
}
