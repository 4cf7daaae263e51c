package com.netease.cloudmusic.utils;

import android.content.Context;
import android.view.View;

/**
 * Heights that views leave for the status bar.
 */
public class ViewHelper {

    public static int getStatusBarHeight(Context context) {
        return DeviceUtils2.getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(View view) {
        return getStatusBarHeight(view.getContext());
    }

    public static int getViewStatusBarHeight(View view) {
        return getStatusBarHeight(view.getContext());
    }

    /**
     * The top inset a view's content keeps below the status bar.
     */
    public static int getTopInset(View view) {
        return getStatusBarHeight(view.getContext());
    }

    public static int getGuidelineOffset(View view) {
        return getStatusBarHeight(view.getContext());
    }
}
