/*
 * Moshi target for wildTime JSON; toWheelInfo returns an empty WheelInfo when wildTimeState is
 * absent.
 */
package com.netease.cloudmusic.live.demo.bottom.wheel.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class WildTime(val wildValue: Int = 0, val wildTimeState: WildTimeState? = null) : AbsModel() {
    fun toWheelInfo(): WheelInfo {
        return wildTimeState?.toWheelInfo() ?: WheelInfo()
    }
}
