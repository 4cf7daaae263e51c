/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.utils;

import android.content.Context;

/** A phone maker's karaoke (in-ear monitor) service: not on this device. */
public class XiaoMiKTVHelper {
    private static XiaoMiKTVHelper instance;

    public XiaoMiKTVHelper(Context context) {
    }

    public static synchronized XiaoMiKTVHelper getInstance(Context context) {
        if (instance == null) instance = new XiaoMiKTVHelper(context);
        return instance;
    }

    public boolean isDeviceSupportKaraoke() {
        return false;
    }

    public void openKTVDevice() {
    }

    public void closeKTVDevice() {
    }

    public void setMicVolParam(int volume) {
    }

    public void setPlayFeedbackParam(int status) {
    }

    public int getPlayFeedbackParam() {
        return 0;
    }

    public void setCustomMode(int mode) {
    }
}
