/*
 * Wires push support at application start: publishes FcmPushManager as IPushService, initializes
 * it with an FcmTokenFetcher, and publishes FcmService as FcmRegistrar.
 */
package com.netease.cloudmusic.core.fcm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ifcm.FcmRegistrar;
import com.netease.cloudmusic.push.IPushService;
import com.netease.cloudmusic.push.PushConfig;

public final class FcmInitializer {
    /**
     * init must run before register, since setUserAccount and registerPush call the worker without
     * a null check; on a fresh manager the closing quit() returns at once because the manager
     * starts unregistered.
     */
    public static void initialize(@NonNull Application application, @NonNull PushConfig configuration) {
        // register fcm service
        ServiceLocator2.registerService(IPushService.class, FcmPushManager.getInstance());

        // apply default token fetcher
        FcmPushManager.getInstance().init(application, configuration, new FcmTokenFetcher(application));

        // register fcm functional service
        ServiceLocator2.registerService(FcmRegistrar.class, new FcmService());

        // disable notification by default
        ServiceLocator2.getService(FcmRegistrar.class).quit();
    }
}
