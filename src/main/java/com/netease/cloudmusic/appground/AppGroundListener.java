/*
 * Receives app-wide foreground and background transitions from AppGroundManager.
 */
package com.netease.cloudmusic.appground;

import android.app.Activity;

import androidx.annotation.Nullable;

public interface AppGroundListener {
    void onAppForeground(Activity activity);

    void onAppBackground(@Nullable Activity activity);
}
