/*
 * A broadcast receiver that turns wired-plug and Bluetooth-headset broadcasts into
 * onHeadsetStateChanged calls, which subclasses implement. The companion's register adds it for a
 * fixed set of audio and Bluetooth actions or removes it. onReceive checks the intent for a wired
 * "state" extra first and then for a Bluetooth connection change, logging a numbered code for each
 * outcome it reports.
 */
package com.netease.play.player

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

    override fun onReceive(context: Context?, intent: Intent) {

        // Only intents carrying a "state" extra enter this branch, and only the values 0 and 1
        // produce a callback.
        if (intent.hasExtra("state")) {
            // A wired unplug: a still-connected Bluetooth headset is reported as a Bluetooth
            // headset, otherwise no headset.
            if (intent.getIntExtra("state", 0) == 0) {
                val adapter = BluetoothAdapter.getDefaultAdapter()
                if (adapter != null && adapter.isEnabled) {
                    val connState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                    if (connState == BluetoothProfile.STATE_CONNECTED) {
                        onHeadsetStateChanged(true, true)
                        Logger2.log("onReceiveHeadSet", "1")
                    } else {
                        onHeadsetStateChanged(false, false)
                        Logger2.log("onReceiveHeadSet", "2")
                    }
                } else {
                    // Bluetooth missing or off, so nothing is left connected.
                    onHeadsetStateChanged(false, false)
                    Logger2.log("onReceiveHeadSet", "2")
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                // A wired plug-in is reported as a non-Bluetooth headset.
                onHeadsetStateChanged(true, false)
                Logger2.log("onReceiveHeadSet", "3")
            }
        }

        if (TextUtils.equals(intent.action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
            // Connecting and disconnecting states, and a missing extra (-1), are ignored.
            when (state) {
                BluetoothProfile.STATE_CONNECTED -> {
                    onHeadsetStateChanged(true, true)
                    Logger2.log("onReceiveHeadSet", "4")
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // A Bluetooth disconnect is reported as no headset, with the Bluetooth flag
                    // still true.
                    onHeadsetStateChanged(false, true)
                    Logger2.log("onReceiveHeadSet", "5")
                }
                else -> Unit
            }
        }
    }

    protected abstract fun onHeadsetStateChanged(isHeadSet: Boolean, isBluetooth: Boolean)

    companion object {
        // A null receiver does nothing; enable=true registers, false unregisters.
        fun register(context: Context, receiver: HeadsetReceiver?, enable: Boolean) {
            if (receiver == null) return
            if (enable) {
                val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
                intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                intentFilter.addAction(BluetoothDevice.ACTION_FOUND)
                context.registerReceiver(receiver, intentFilter)
            } else {
                try {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException, which is swallowed here so this can be called
                    // repeatedly.
                    context.unregisterReceiver(receiver)
                } catch (ignored: IllegalArgumentException) {
                }
            }
        }
    }

}
