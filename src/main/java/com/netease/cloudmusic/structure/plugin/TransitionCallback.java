/*
 * Receives a transition's outcome; PlugSwitcher runs its pending swap only on success.
 */
package com.netease.cloudmusic.structure.plugin;

public interface TransitionCallback {
    void onResult(boolean success);
}
