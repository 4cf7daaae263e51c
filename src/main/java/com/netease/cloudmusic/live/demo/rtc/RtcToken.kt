/*
 * RTC credentials from the server for joining a channel.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.common.framework.AbsModel

/**
 * 获取RTC服务器token等信息
 */
data class RtcToken(
    var rtcUserId: Long = 0L,
    var channelId: Long = 0L,
    var token: String? = ""
) : AbsModel() {
    /**
     * Data counts as valid only when the token is neither null nor empty.
     */
    override fun isValidData(): Boolean {
        return !token.isNullOrEmpty()
    }
}
