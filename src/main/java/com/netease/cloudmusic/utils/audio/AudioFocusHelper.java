/*
 * Wraps the system AudioManager focus calls and broadcasts the matching focus change as an app
 * intent. requestFocus records the focus type and sets a flag that abandonFocus consumes, so
 * abandonFocus acts once per request. A request broadcasts "audioFocus" with the loss that matches
 * the requested gain. An abandon broadcasts "unAudioFocus" with AUDIOFOCUS_GAIN, but only after a
 * transient request.
 */
package com.netease.cloudmusic.utils.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class AudioFocusHelper {
    private AudioManager audioManager;
    private boolean focused;
    private Context context;
    private int focusType;

    public AudioFocusHelper(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.context = context;
    }

    public int abandonFocus(final AudioManager.OnAudioFocusChangeListener listener) {
        // Only the first call after requestFocus does anything; a repeat call, or one with no
        // request, returns 0 without touching AudioManager.
        if (focused) {
            focused = false;
        } else {
            return 0;
        }
        this.audioManager.abandonAudioFocus(listener);
        // After an AUDIOFOCUS_GAIN request, change stays 0 and no broadcast is sent; only the
        // three transient types lead to one.
        final int change = (focusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                || focusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                || focusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                ? AudioManager.AUDIOFOCUS_GAIN : 0;
        if (change != 0) {
            Intent intent = new Intent("unAudioFocus");
            intent.putExtra("focusChange", change);
            context.sendBroadcast(intent);
        }
        return 1;
    }

    public int requestFocus(AudioManager.OnAudioFocusChangeListener listener, int streamType, int focusType) {
        this.focused = true;
        this.focusType = focusType;
        audioManager.requestAudioFocus(listener, streamType, focusType);
        int change;
        // The requested gain maps to the loss another holder would see, e.g.
        // AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK becomes AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK; any other
        // type skips the broadcast.
        if (focusType == AudioManager.AUDIOFOCUS_GAIN) {
            change = AudioManager.AUDIOFOCUS_LOSS;
        } else if (focusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT || focusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE) {
            change = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
        } else if (focusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
            change = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
        } else {
            return 1;
        }
        Intent intent = new Intent("audioFocus");
        intent.putExtra("focusChange", change);
        context.sendBroadcast(intent);
        return 1;
    }
}
