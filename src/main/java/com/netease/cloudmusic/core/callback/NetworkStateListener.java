/*
 * Callback receiving old and new network state codes with the current NetworkInfo.
 */
package com.netease.cloudmusic.core.callback;

import android.net.NetworkInfo;

public interface NetworkStateListener {
    void onNetworkStateChanged(int oldState, int newState, NetworkInfo networkInfo);
}
