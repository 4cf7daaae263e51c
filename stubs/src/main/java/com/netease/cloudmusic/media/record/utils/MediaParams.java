/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.utils;

import android.content.Context;

/** The capture and push parameters shared by the live pusher and the camera view. */
public class MediaParams {
    public static Context context;
    public static String rtmpPathUrl;
    public static int videoWidth = 368;
    public static int videoHeight = 640;
    public static int preWidth = 720;
    public static int preHeight = 1280;
    public static int videoBitrate = 800 * 1000;
    public static int frameRate = 15;
    public static int orientation;
    public static int beautyLevel;
    public static int aVideoHW = 1;
    public static int aBitrate = 64 * 1000;
    public static int sampleRate = 44100;
    public static int channel = 1;
}
