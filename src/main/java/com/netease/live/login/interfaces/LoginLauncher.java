/*
 * Launches from a Context using a config of type T, and exposes that config.
 */
package com.netease.live.login.interfaces;

import android.content.Context;

public interface LoginLauncher<T> {
    void launch(Context context, T config);

    T getConfig();
}
