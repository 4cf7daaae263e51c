package com.netease.cloudmusic.video.util;

import android.util.Log;

import com.netease.cloudmusic.utils.AppUtils;

/**
 * Writes debug lines only in debuggable builds and drops them otherwise.
 */
public class VideoLog {

    public static void debug(String tag, String msg) {
        if (AppUtils.isDebuggable()) {
            Log.d(tag, msg);
        }
    }
}
