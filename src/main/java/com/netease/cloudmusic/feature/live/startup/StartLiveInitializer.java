/*
 * Singleton whose init registers a new StartLiveImpl as the IStartLiveInterface service in the
 * ServiceLocator and then initialises the mic module, doing both again on every call.
 */
package com.netease.cloudmusic.feature.live.startup;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.live.ademo.room.StartLiveImpl;
import com.netease.cloudmusic.live.istartlive.IStartLiveInterface;
import com.netease.cloudmusic.micconnect.MicModule;

public final class StartLiveInitializer {
    public static final StartLiveInitializer INSTANCE = new StartLiveInitializer();

    private StartLiveInitializer() {
    }

    public final void init() {
        ServiceLocator.INSTANCE.register(IStartLiveInterface.class, new StartLiveImpl());
        MicModule.Companion.init();
    }
}
