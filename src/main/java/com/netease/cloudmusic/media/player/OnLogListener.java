/*
 * Declares a single log callback that takes an int event and two untyped objects.
 */
package com.netease.cloudmusic.media.player;

public interface OnLogListener {
    void onLogEvent(int event , Object data, Object info);
}
