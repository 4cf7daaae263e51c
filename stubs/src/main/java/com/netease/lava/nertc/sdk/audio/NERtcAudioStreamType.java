/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk.audio;

/** Main or sub audio stream. */
public enum NERtcAudioStreamType {
    kNERtcAudioStreamTypeMain,
    kNERtcAudioStreamTypeSub
}
