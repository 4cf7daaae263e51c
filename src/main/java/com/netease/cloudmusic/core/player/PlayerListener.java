/*
 * Callback notified when playback starts and when it stops.
 */
package com.netease.cloudmusic.core.player;

public interface PlayerListener {
    void onStart();
    void onStop();
}
