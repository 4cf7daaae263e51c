/*
 * Callback contract for a mic-connect session; every method must be implemented except onFailed,
 * which defaults to doing nothing.
 */
package com.netease.cloudmusic.imicconnect

import io.agora.rtc.RtcEngine

/**
 * 数据处理回调
 */
interface MicConnectCallback {
    fun onStateChanged(finished: Int)
    fun onFailed(errorCode: Int, reason: Throwable) {}
    fun onMicStatus(micStatus: MicStatus)
    fun onChannelJoined(isUserChannelJoined: Boolean, channelId: String?)
    fun onEngineCreated(rtcAdapter: RtcEngine?)
    fun onFinished()
}
