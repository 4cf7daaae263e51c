/*
 * Once register is called, watches network state through the app-wide event manager. When the
 * network value goes from 0 to any non-zero value, it logs a reconnect and asks the session
 * service to bind again.
 */
package com.netease.lookabroad.privateMsg.im.impl;

import android.net.NetworkInfo;

import com.netease.cloudmusic.appground.IAppGlobalEventManager;
import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.log.Logger2;
import com.netease.live.im.manager.ISessionService;

public final class NimLifecycleManager {

    public final static NimLifecycleManager INSTANCE = new NimLifecycleManager();
    /**
     * Fetched during class initialization, so ServiceLocator must already provide this service
     * when NimLifecycleManager is first used.
     */
    private final static IAppGlobalEventManager eventManager = ServiceLocator.INSTANCE.getService(IAppGlobalEventManager.class);

    private NimLifecycleManager() {
    }

    private static void onNetworkChanged(int previousNetwork, int currentNetwork, NetworkInfo networkInfo) {
        // Switching between two non-zero networks, or dropping to 0, does nothing.
        if (previousNetwork == 0 && currentNetwork != 0) {
            Logger2.e("NimLifecycleManager", "nim reConnect with network");
            ServiceLocator.INSTANCE.getService(ISessionService.class).bindService(2);
        }
    }

    public void register() {
        eventManager.registerNetworkStateReceiver(NimLifecycleManager::onNetworkChanged);
    }
}
