/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk.stats;

import java.util.ArrayList;

/** Receive statistics of one remote user's audio. */
public class NERtcAudioRecvStats {
    public long uid;
    public ArrayList<NERtcAudioLayerRecvStats> layers = new ArrayList<>();
}
