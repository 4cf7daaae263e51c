/*
 * Stand-in for the NERtc RTC SDK (com.netease.lava.nertc.sdk), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package com.netease.lava.nertc.sdk.stats;

/** Channel statistics reported once per period. */
public class NERtcStats {
    public long txBytes;
    public long rxBytes;
    public double cpuAppUsage;
    public double cpuTotalUsage;
    public double memoryAppUsageRatio;
    public double memoryTotalUsageRatio;
    public long memoryAppUsageInKBytes;
    public long totalDuration;
    public long txAudioBytes;
    public long txVideoBytes;
    public long rxAudioBytes;
    public long rxVideoBytes;
    public int txAudioKBitRate;
    public int rxAudioKBitRate;
    public int txVideoKBitRate;
    public int rxVideoKBitRate;
    public long upRtt;
    public long downRtt;
    public int txAudioPacketLossRate;
    public int txVideoPacketLossRate;
    public int txAudioPacketLossSum;
    public long txVideoPacketLossSum;
    public int txAudioJitter;
    public int txVideoJitter;
    public int rxAudioPacketLossRate;
    public int rxVideoPacketLossRate;
    public long rxAudioPacketLossSum;
    public long rxVideoPacketLossSum;
    public int rxAudioJitter;
    public int rxVideoJitter;
}
