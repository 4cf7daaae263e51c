/*
 * Contract for the global event service. It receives system component callbacks and redistributes
 * them to AppCallbacks. It also exposes date-change listeners and network state, whose lookups go
 * through ServiceLocator2.
 */
package com.netease.cloudmusic.appground;

import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.core.callback.DateChangeListener;
import com.netease.cloudmusic.core.callback.NetworkStateListener;

public interface IAppGlobalEventManager extends AppCallbacks, INoProguard {
    void addDateListener(DateChangeListener listener);

    void addComponentCallBackListener(AppCallbacks appCallbacks);

    void removeComponentCallBackListener(AppCallbacks appCallbacks);

    void removeDateListener(DateChangeListener listener);

    int getNetworkState();

    boolean isNetworkAvailable();

    void registerNetworkStateReceiver(NetworkStateListener l);

    void unregisterNetworkStateReceiver(NetworkStateListener networkListenerManager);
}
