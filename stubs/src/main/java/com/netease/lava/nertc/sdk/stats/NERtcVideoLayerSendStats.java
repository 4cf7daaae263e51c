/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk.stats;

/** Send statistics of one local video layer (1 = main stream). */
public class NERtcVideoLayerSendStats {
    public int layerType;
    public int width;
    public int height;
    public int sendBitrate;
    public int targetBitrate;
    public int encoderOutputFrameRate;
    public int sentFrameRate;
}
