/*
 * The response model holds the entrance visibility flag and a lottery id that defaults to zero.
 */
package com.netease.cloudmusic.live.demo.bottom.vm

import com.netease.cloudmusic.common.framework.AbsModel

data class WheelLotteryEntrance(
    val showEntrance: Boolean = false,
    val lotteryId: Long? = 0L,
) : AbsModel()
