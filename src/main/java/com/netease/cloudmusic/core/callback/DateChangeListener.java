package com.netease.cloudmusic.core.callback;

/**
 * Callback with no arguments, invoked through onDateChanged().
 */
public interface DateChangeListener {
    void onDateChanged();
}
