/*
 * Walks down the chain of ContextWrapper base contexts and returns the first Activity it finds.
 */
package com.netease.cloudmusic.debug.tracking.exposure;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 工具类
 *
 */
public class ContextUtils {

    /**
     * 查找当前Activity,兼容ContextThemeWrapper
     */
    public static Context findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If no Activity is found, the last context that is not a wrapper is returned, or the
        // input itself if it was never a wrapper; null in gives null out.
        return context;
    }
}
