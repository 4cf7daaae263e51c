package com.netease.cloudmusic.core.callback;

/**
 * Callback with no arguments, invoked through onReady().
 */
public interface DateChangeListener {
    void onDateChanged();
}
