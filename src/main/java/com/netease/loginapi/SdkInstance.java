package com.netease.loginapi;

import android.content.Context;

/**
 * SDK创建时的应用Context
 */
public class SdkInstance {
    private static Context sAppContext;

    static void setAppContext(Context context) {
        // Holds the application context rather than the one passed in, so an activity given at
        // setup is not kept alive; null clears it.
        sAppContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
