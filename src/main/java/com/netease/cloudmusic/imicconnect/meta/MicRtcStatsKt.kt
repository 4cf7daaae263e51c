/*
 * Converts statistics from two RTC engines, NERtc and Agora, into the shared MicRtcStats type, so
 * the rest of the code reads one shape whichever engine produced them. The file-level JvmName
 * makes Java callers see these extension functions as static methods of MicRtcStatsKt instead of
 * the default MicRtcStatsKtKt.
 */
@file:JvmName("MicRtcStatsKt")

package com.netease.cloudmusic.imicconnect.meta

import com.netease.lava.nertc.sdk.stats.NERtcStats

import io.agora.rtc.IRtcEngineEventHandler

/**
 * Totals are derived here from per-media NERtc values: bitrates are summed, for example 32 Kbps
 * audio plus 500 Kbps video gives txKBitRate 532. lastmileDelay and users are not passed and stay
 * 0, so getLastmileDelay returns 0 for NERtc stats.
 */
fun NERtcStats.fromNERtcStats(): MicRtcStats {
    // gatewayRtt and the overall tx and rx loss rates follow one rule: the integer mean of both
    // values when both are positive, otherwise the positive one, otherwise 0. For example, upRtt
    // 41 and downRtt 60 give (41+60)/2 = 50, and tx audio loss 4 with video loss 0 gives 4.
    return MicRtcStats(
        txBytes = this.txBytes,
        rxBytes = this.rxBytes,
        cpuAppUsage = this.cpuAppUsage,
        cpuTotalUsage = this.cpuTotalUsage,
        memoryAppUsageRatio = this.memoryAppUsageRatio,
        memoryTotalUsageRatio = this.memoryTotalUsageRatio,
        memoryAppUsageInKbytes = this.memoryAppUsageInKBytes,
        totalDuration = this.totalDuration,
        txAudioBytes = this.txAudioBytes,
        txVideoBytes = this.txVideoBytes,
        rxAudioBytes = this.rxAudioBytes,
        rxVideoBytes = this.rxVideoBytes,
        txAudioKBitRate = this.txAudioKBitRate,
        rxAudioKBitRate = this.rxAudioKBitRate,
        txVideoKBitRate = this.txVideoKBitRate,
        rxVideoKBitRate = this.rxVideoKBitRate,
        txKBitRate = this.txAudioKBitRate + this.txVideoKBitRate,
        rxKBitrate = this.rxAudioKBitRate + this.rxVideoKBitRate,
        upRtt = this.upRtt,
        downRtt = this.downRtt,
        gatewayRtt = if (this.upRtt > 0 && this.downRtt > 0) (this.upRtt + this.downRtt) / 2
        else if (this.upRtt > 0) this.upRtt
        else if (this.downRtt > 0) this.downRtt
        else 0,
        txAudioPacketLossRate = this.txAudioPacketLossRate,
        rxAudioPacketLossRate = this.rxAudioPacketLossRate,
        txVideoPacketLossRate = this.txVideoPacketLossRate,
        rxVideoPacketLossRate = this.rxVideoPacketLossRate,
        txAudioPacketLossSum = this.txAudioPacketLossSum.toLong(),
        rxAudioPacketLossSum = this.rxAudioPacketLossSum,
        txVideoPacketLossSum = this.txVideoPacketLossSum,
        rxVideoPacketLossSum = this.rxVideoPacketLossSum,
        txPacketLossRate = if(this.txAudioPacketLossRate > 0 && this.txVideoPacketLossRate > 0) (this.txAudioPacketLossRate + this.txVideoPacketLossRate)/2
        else if(this.txAudioPacketLossRate > 0) this.txAudioPacketLossRate
        else if(this.txVideoPacketLossRate > 0) this.txVideoPacketLossRate
        else 0,
        txAudioJitter = this.txAudioJitter,
       rxAudioJitter = this.rxAudioJitter,
        txVideoJitter = this.txVideoJitter,
        rxVideoJitter = this.rxVideoJitter,
        rxPacketLossRate = if(this.rxAudioPacketLossRate > 0 && this.rxVideoPacketLossRate > 0)  (this.rxAudioPacketLossRate + this.rxVideoPacketLossRate)/2
        else if(this.rxAudioPacketLossRate > 0) this.rxAudioPacketLossRate
        else if(this.rxVideoPacketLossRate > 0) this.rxVideoPacketLossRate
        else 0
    )
}

/**
 * Agora stats already provide combined bitrates, lastmile delay, gateway RTT, user count and
 * overall loss rates, so these are copied directly, with int counters widened to Long.
 */
fun IRtcEngineEventHandler.RtcStats.fromRtcStats() : MicRtcStats {
    // Only the fields named here are filled. upRtt, downRtt, the per-media loss rates, loss sums
    // and jitter keep their default 0 for stats from this engine.
    return MicRtcStats(
        txBytes = this.txBytes.toLong(),
        rxBytes = this.rxBytes.toLong(),
        cpuAppUsage = this.cpuAppUsage,
        cpuTotalUsage = this.cpuTotalUsage,
        memoryAppUsageRatio = this.memoryAppUsageRatio,
        memoryTotalUsageRatio = this.memoryTotalUsageRatio,
        memoryAppUsageInKbytes = this.memoryAppUsageInKbytes.toLong(),
        totalDuration = this.totalDuration.toLong(),
        txAudioBytes = this.txAudioBytes.toLong(),
        txVideoBytes = this.txVideoBytes.toLong(),
        rxAudioBytes = this.rxAudioBytes.toLong(),
        rxVideoBytes = this.rxVideoBytes.toLong(),
        txAudioKBitRate = this.txAudioKBitRate,
        rxAudioKBitRate = this.rxAudioKBitRate,
        txVideoKBitRate = this.txVideoKBitRate,
        rxVideoKBitRate = this.rxVideoKBitRate,
        txKBitRate = this.txKBitRate,
        rxKBitrate = this.rxKBitRate,
        lastmileDelay = this.lastmileDelay.toLong(),
        gatewayRtt = this.gatewayRtt.toLong(),
        users = this.users,
        txPacketLossRate = this.txPacketLossRate,
        rxPacketLossRate = this.rxPacketLossRate
    )
}
