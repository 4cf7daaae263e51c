/*
 * Mutable holder for wheel prize data, filled by WheelOpenMsg parsing or
 * WildTimeState.toWheelInfo; unset fields stay null, zero or empty.
 */
package com.netease.cloudmusic.live.demo.bottom.wheel.meta

import com.netease.cloudmusic.common.framework.AbsModel

class WheelInfo : AbsModel() {
    var name: String? = null
    var content: String? = null
    var iconUrl: String? = null
    var prizeId: Long = 0
    var h5Url: String? = null
    var countDownSeconds: Long = 0
    var totalSeconds: Long = 0
    var multipleFactor = ""
}
