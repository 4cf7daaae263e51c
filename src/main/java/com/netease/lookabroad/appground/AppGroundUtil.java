/*
 * Registers AppGroundListener instances with the IAppGroundManager looked up from ServiceLocator2;
 * the one-argument overload passes false for removeWhenDestroy.
 */
package com.netease.lookabroad.appground;

import com.netease.cloudmusic.appground.AppGroundListener;
import com.netease.cloudmusic.appground.IAppGroundManager;
import com.netease.cloudmusic.common.ServiceLocator2;

public class AppGroundUtil {

    public static void addListener(AppGroundListener listener) {
        addListener(listener, false);
    }

    public static void addListener(AppGroundListener listener, boolean removeWhenDestroy) {
        getAppGroundManager().addAppGroundListener(listener, removeWhenDestroy);
    }

    /**
     * Nothing is cached here, so every registration repeats the service lookup.
     */
    private static IAppGroundManager getAppGroundManager() {
        return ServiceLocator2.getService(IAppGroundManager.class);
    }

}
