/*
 * Wires the app-ground services at startup. Both singletons are registered in ServiceLocator2
 * first, so the lookups that follow resolve. Each is then registered with the Application as its
 * lifecycle or component callbacks.
 */
package com.netease.cloudmusic.appground;

import android.app.Application;

import com.netease.cloudmusic.common.ServiceLocator2;

public class AppGroundInitializer {
    public static void install(Application application){
        ServiceLocator2.registerService(IAppGroundManager.class, AppGroundManager.getInstance());
        ServiceLocator2.registerService(IAppGlobalEventManager.class, AppGlobalEventManager.getInstance());
        application.registerActivityLifecycleCallbacks(ServiceLocator2.getService(IAppGroundManager.class));
        application.registerComponentCallbacks(ServiceLocator2.getService(IAppGlobalEventManager.class));
    }
}
