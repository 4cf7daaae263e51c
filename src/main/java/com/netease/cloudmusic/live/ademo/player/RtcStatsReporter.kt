/*
 * Collects RTC bitrate samples and reports them as one BI event every fifth sample. Each call
 * appends the sent and received audio and video kbps to comma-separated buffers; the fifth call
 * adds device info and that sample's last-mile delay, reports, then clears the buffers. State
 * lives in a singleton, so all callers share one count and one set of buffers.
 */
package com.netease.cloudmusic.live.ademo.player

import com.netease.cloudmusic.imicconnect.meta.MicRtcStats
import com.netease.cloudmusic.live.demo.player.DeviceInfoCollector
import com.netease.lookabroad.appcommon.statistic.BiLog

object RtcStatsReporter {
    private var index = 0
    private const val LEAVE_CHANNEL = "capturesdk_agora_leave_channel"

    private val audioSkbps = StringBuilder()
    private val audioRkbps = StringBuilder()
    private val videoSkbps = StringBuilder()
    private val videoRkbps = StringBuilder()

    fun onRtcStats(stats: MicRtcStats?) {
        // Null samples are dropped without advancing the count.
        stats ?: return
        audioSkbps.append(stats.getTxAudioKBitRate()).append(",")
        audioRkbps.append(stats.getRxAudioKBitRate()).append(",")
        videoSkbps.append(stats.getTxVideoKBitRate()).append(",")
        videoRkbps.append(stats.getRxVideoKBitRate()).append(",")
        // Post-increment: calls with index 0 to 3 return, and the fifth sees 4 and reports, so
        // each buffer holds five values with a trailing comma.
        if (index++ < 4) {
            return
        }
        index = 0

        val map = DeviceInfoCollector.buildDeviceInfo(null, "")
        map["audiorkbps"] = audioRkbps.toString()
        map["audioskbps"] = audioSkbps.toString()
        map["videorkbps"] = videoRkbps.toString()
        map["videoskbps"] = videoSkbps.toString()
        map["delayms"] = stats.getLastmileDelay()
        BiLog.report("capturesdk_rtc_timer10sinfo", map)
        audioRkbps.clear()
        audioSkbps.clear()
        videoRkbps.clear()
        videoSkbps.clear()
    }
}
