/*
 * Static shortcut that finds the registered IAppGroundManager and returns its current activity, or
 * null when none is held.
 */
package com.netease.cloudmusic.appground;

import android.app.Activity;

import com.netease.cloudmusic.common.ServiceLocator2;

public class AppGroundHelper {
    private static IAppGroundManager getManager(){
        return ServiceLocator2.getService(IAppGroundManager.class);
    }

    public static Activity getCurrentActivity(){
        return getManager().getCurrentActivity().get();
    }
}
