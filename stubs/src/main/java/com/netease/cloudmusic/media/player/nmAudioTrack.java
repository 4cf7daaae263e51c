/*
 * Stand-in for the audio output helper of the native media players (its class is not in the tree):
 * only the member the app calls.
 */
package com.netease.cloudmusic.media.player;

import android.media.AudioManager;
import android.media.AudioTrack;

/** The audio output the native player writes to. */
public class nmAudioTrack {
    /** The highest output sample rate the device plays at. */
    public static int maxOutputSamplerate() {
        int rate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        return rate > 0 ? rate : 48000;
    }
}
