/*
 * Tracks audio focus for a player and reports changes to a FocusListener. acquire requests focus
 * through AudioFocusHelper and starts watching the phone call state, and release abandons focus
 * and stops watching. Focus changes from the system and from these local calls both pass through
 * setFocused, which notifies only when the held flag actually flips. The external argument is true
 * for changes that come from the system and false for those caused by acquire or release. An
 * off-hook call reports focus lost directly, without touching hasFocus.
 */
package com.netease.play.player.wrapper

import android.content.Context
import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.utils.audio.AudioFocusHelper

class CanaryFocusHelper(
    private val listener: FocusListener,
    private val audioManager: AudioFocusHelper
) {

    private var debugEnabled = false

    private val TAG = "LifecycleCanary"

    private var hasFocus = false
    private var focusRequested = false
    /**
     * Null when the application or the telephony service is unavailable; the listen calls below
     * are then skipped through the safe call.
     */
    private val telephonyManager: TelephonyManager? = AppContext.getApplication()?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            // Only off-hook is handled, and hasFocus is left unchanged, so a later AUDIOFOCUS_GAIN
            // does not notify through setFocused.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                listener.onFocusChanged(false, true)
            }
        }
    }

    private val audioFocusListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            if (debugEnabled) {
                Log.d(TAG, "onAudioFocusChange: $focusChange")
            }
            // Transient losses and ducking fall through unhandled, so only a full gain or loss
            // changes state.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    setFocused(true, true)
                }

                AudioManager.AUDIOFOCUS_LOSS -> {
                    setFocused(false, true)
                }
            }
        }
    }

    private fun setFocused(focused: Boolean, external: Boolean) {
        // Notifies only on an actual change, so a repeated gain or loss reports once.
        if (hasFocus != focused) {
            hasFocus = focused
            listener.onFocusChanged(focused, external)
        }
    }

    private fun abandonAudioFocus() {
        // Calling release without a prior acquire does nothing.
        if (!focusRequested) {
            return
        }
        focusRequested = false

        if (debugEnabled) {
            // The Throwable makes the log carry the caller's stack.
            Log.d(TAG, "abandonAudioFocus...", Throwable())
        }

        audioManager.abandonFocus(audioFocusListener)
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        setFocused(false, false)
    }

    private fun requestAudioFocus() {
        // Skips a repeat acquire while focus is held, but requests again if focus was lost
        // externally after an earlier request.
        if (focusRequested && hasFocus) {
            return
        }
        focusRequested = true

        if (debugEnabled) {
            Log.d(TAG, "requestAudioFocus...", Throwable())
        }
        audioManager.requestFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        setFocused(true, false)
    }

    fun release() {
        abandonAudioFocus()
    }

    fun acquire() {
        requestAudioFocus()
    }

    interface FocusListener {
        fun onFocusChanged(focused: Boolean, external: Boolean)
    }
}
