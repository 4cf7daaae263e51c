/*
 * Countdown state decoded from JSON. toWheelInfo copies prizeId, timing, multipleFactor and
 * iconUrl into a new WheelInfo, and skips id and refreshTime.
 */
package com.netease.cloudmusic.live.demo.bottom.wheel.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class WildTimeState(
    val id: Long = 0,
    val prizeId: Long = 0,
    val totalSeconds: Long = 0,
    val countDownSeconds: Long = 0,
    val multipleFactor: String = "",
    val refreshTime: Long = 0,
    val iconUrl: String? = null,
) : AbsModel() {
    fun toWheelInfo(): WheelInfo {
        return WheelInfo().apply {
            // this@WildTimeState is used because, inside apply, bare names resolve to WheelInfo's
            // fields.
            this.countDownSeconds = this@WildTimeState.countDownSeconds
            totalSeconds = this@WildTimeState.totalSeconds
            prizeId = this@WildTimeState.prizeId
            multipleFactor = this@WildTimeState.multipleFactor
            iconUrl = this@WildTimeState.iconUrl
        }
    }
}
