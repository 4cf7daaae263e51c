/*
 * Turns wired-plug and Bluetooth headset broadcasts into one onHeadsetChanged(headsetOn, micOn)
 * call that subclasses implement. setRegistered(true) must be called before any broadcast arrives,
 * and setRegistered(false) stops delivery. onReceive first classifies each intent by its "state"
 * extra and then by whether it is a Bluetooth headset connection change. It logs a distinct code
 * for each outcome.
 */
package com.netease.play.player.headset

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.text.TextUtils
import com.netease.cloudmusic.log.Logger2

abstract class HeadsetReceiver : BroadcastReceiver() {

    /**
     * Failures here, such as unregistering a receiver that is not registered, are printed instead
     * of thrown.
     */
    fun setRegistered(context: Context, register: Boolean) {
        try {
            if (register) {
                val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                filter.addAction(Intent.ACTION_HEADSET_PLUG)
                filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                filter.addAction(BluetoothDevice.ACTION_FOUND)

                context.registerReceiver(this, filter)
            } else {
                context.unregisterReceiver(this)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Only intents that carry "state" or the Bluetooth connection action lead to a callback.
        // The other registered actions fall through silently unless they carry that extra.
        if (intent.hasExtra("state")) {
            // An unplug is not reported as off outright: if a Bluetooth headset profile is still
            // connected the result is (true, true), otherwise (false, false).
            if (intent.getIntExtra("state", 0) == 0) {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                    val connected = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                    if (connected) {
                        onHeadsetChanged(true, true)
                        Logger2.log("onReceiveHeadSet", "1")
                    } else {
                        onHeadsetChanged(false, false)
                        Logger2.log("onReceiveHeadSet", "2")
                    }
                } else {
                    onHeadsetChanged(false, false)
                    Logger2.log("onReceiveHeadSet", "2")
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                // A plug-in always reports the mic flag as false, whatever other extras the intent
                // holds.
                onHeadsetChanged(true, false)
                Logger2.log("onReceiveHeadSet", "3")
            }
        }
        if (TextUtils.equals(intent.action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            val status: Int = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
            // Connecting and disconnecting states are ignored, and a disconnect reports micOn as
            // true.
            when (status) {
                BluetoothHeadset.STATE_CONNECTED -> {
                    onHeadsetChanged(true, true)
                    Logger2.log("onReceiveHeadSet", "4")
                }
                BluetoothHeadset.STATE_DISCONNECTED -> {
                    onHeadsetChanged(false, true)
                    Logger2.log("onReceiveHeadSet", "5")
                }
            }
        }
    }

    protected abstract fun onHeadsetChanged(headsetOn: Boolean, micOn: Boolean)

}
