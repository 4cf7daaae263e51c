package com.netease.cloudmusic.imicconnect.meta

/**
 * RTC统计信息
 * 定义可以供业务层使用的RTC信息
 *
 * @property totalDuration 呼叫时长，单位为秒
 * @property txBytes 发送大小，单位为 byte
 * @property rxBytes 接收大小，单位为 byte
 * @property cpuAppUsage CPU 占有率，为应用的占用率，仅供参考
 * @property cpuTotalUsage CPU 占有率，单位为百分比
 * @property memoryAppUsageRatio 应用内存使用率 (%)
 * @property memoryTotalUsageRatio 全系统内存使用率 (%)
 * @property memoryAppUsageInKbytes 应用内存使用 (KB)
 * @property txAudioBytes 音频发送数据大小，单位为 byte
 * @property rxAudioBytes 音频接收数据大小，单位为 byte
 * @property txVideoBytes 视频发送数据大小，单位为 byte
 * @property rxVideoBytes 视频接收数据大小，单位为 byte
 * @property txAudioKBitRate 音频发送码率，单位为 Kbps
 * @property rxAudioKBitRate 音频接收码率，单位为 Kbps
 * @property rxVideoKBitRate 视频接收码率，单位为 Kbps
 * @property txVideoKBitRate 视频发送码率，单位为 Kbps
 * @property txKBitRate 音视频的总发送码率，单位为 Kbps
 * @property rxKBitrate 音视频的总接收码率，单位为 Kbps
 * @property lastmileDelay 上行网络时延，单位为 ms
 * @property upRtt 用户到 SDK 服务器的 RTT，单位为 ms
 * @property downRtt SDK 服务器到用户的 RTT，单位为 ms
 * @property users 会议总人数
 * @property txAudioPacketLossRate 音频上行数据丢包率
 * @property rxAudioPacketLossRate 音频下行数据丢包率
 * @property txVideoPacketLossRate 视频上行数据丢包率
 * @property rxVideoPacketLossRate 视频下行数据丢包率
 * @property txAudioPacketLossSum 音频上行数据丢包总数
 * @property rxAudioPacketLossSum 音频下行数据丢包总数
 * @property txVideoPacketLossSum 视频上行数据丢包总数
 * @property rxVideoPacketLossSum 视频下行数据丢包总数
 * @property txPacketLossRate 统计周期内平均上行丢包率
 * @property rxPacketLossRate 统计周期内平均下行丢包率
 * @property txAudioJitter 音频上行抖动
 * @property rxAudioJitter 音频下行抖动
 * @property txVideoJitter 视频上行抖动
 * @property rxVideoJitter 视频下行抖动
 */

class MicRtcStats(
    private val totalDuration: Long = 0,
    private val txBytes: Long = 0,
    private val rxBytes: Long = 0,
    private val cpuAppUsage: Double = 0.0,
    private val cpuTotalUsage: Double = 0.0,
    private val memoryAppUsageRatio: Double = 0.0,
    private val memoryTotalUsageRatio: Double = 0.0,
    private val memoryAppUsageInKbytes: Long = 0,
    private val txAudioBytes: Long = 0,
    private val rxAudioBytes: Long = 0,
    private val txVideoBytes: Long = 0,
    private val rxVideoBytes: Long = 0,
    private val txAudioKBitRate: Int = 0,
    private val rxAudioKBitRate: Int = 0,
    private val rxVideoKBitRate: Int = 0,
    private val txVideoKBitRate: Int = 0,
    private val txKBitRate: Int = 0,
    private val rxKBitrate: Int = 0,
    private val lastmileDelay: Long = 0,
    private val upRtt: Long = 0,
    private val downRtt: Long = 0,
    private val gatewayRtt: Long = 0,
    private val users: Int = 0,
    private val txAudioPacketLossRate: Int = 0,
    private val rxAudioPacketLossRate: Int = 0,
    private val txVideoPacketLossRate: Int = 0,
    private val rxVideoPacketLossRate: Int = 0,
    private val txAudioPacketLossSum: Long = 0,
    private val rxAudioPacketLossSum: Long = 0,
    private val txVideoPacketLossSum: Long = 0,
    private val rxVideoPacketLossSum: Long = 0,
    private val txPacketLossRate: Int = 0,
    private val rxPacketLossRate: Int = 0,
    private val txAudioJitter: Int = 0,
    private val rxAudioJitter: Int = 0,
    private val txVideoJitter: Int = 0,
    private val rxVideoJitter: Int = 0
) {

    // Only the delay and the four audio and video bitrates can be read from outside; every other
    // field is private and has no getter.
    fun getLastmileDelay() = lastmileDelay

    fun getTxAudioKBitRate() = txAudioKBitRate
    fun getRxAudioKBitRate() = rxAudioKBitRate
    fun getTxVideoKBitRate() = txVideoKBitRate
    fun getRxVideoKBitRate() = rxVideoKBitRate
}
