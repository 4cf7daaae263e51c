package com.netease.play.player

/**
 * Format of the raw audio frames the RTC engine hands to the frame observer: playback frames when
 * isPlayback, recorded (microphone) frames otherwise.
 */
class AudioFrameParams(
    val isPlayback: Boolean,
    val sampleRate: Int,
    val channels: Int,
    val mode: Int,
    val samplesPerCall: Int
)
