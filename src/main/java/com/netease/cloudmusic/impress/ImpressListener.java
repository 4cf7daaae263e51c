/*
 * Callback contract for visibility changes and named events.
 */
package com.netease.cloudmusic.impress;

public interface ImpressListener {
    void onVisibilityChanged(boolean visible);

    void onEvent(String event);
}
