/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk.stats;

/** Volume of one speaking user. */
public class NERtcAudioVolumeInfo {
    public long uid;
    public int volume;
}
