/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk.stats;

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;

/** Receive statistics of one remote audio stream. */
public class NERtcAudioLayerRecvStats {
    public NERtcAudioStreamType streamType = NERtcAudioStreamType.kNERtcAudioStreamTypeMain;
    public int frozenRate;
}
