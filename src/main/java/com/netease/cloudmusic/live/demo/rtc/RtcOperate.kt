/*
 * Result of an RTC queue operation: a success flag with queue, user and anchor ids.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.common.framework.AbsModel

data class RtcOperate(
    var success: Boolean = false,
    var queueId: Long = 0L,
    var userId: Long = 0L,
    var anchorId: Long = 0L
) : AbsModel()
