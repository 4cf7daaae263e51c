package com.netease.cloudmusic.imicconnect

/**
 * Because data is a ByteArray, generated equals and hashCode compare it by reference, not by
 * content.
 */
data class MicAudioFrame(
    private val channelId: String,
    private val userId: Long,
    private val type: Int,
    // 每个通道的音频帧中的样本数量
    private val samplesPerChannel: Int,
    // Bytes of each sample. 16-bit audio frames have two bytes of data per sample
    private val bytesPerSample: Int,
    private val channels: Int,
    // 每个频道的样本频率
    private val samplesPerSec: Int,
    // 音频帧的原始缓冲区
    private val data: ByteArray?,
    // 渲染时间戳，单位为毫秒。
    private val renderTimeMs: Long
)
