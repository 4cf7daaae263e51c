/*
 * Extra RTC data decoded from a notify message's ext JSON; the -1 ids, null user and false flags
 * are the unset defaults.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.appcommon.profile.Profile

data class RtcExtension(
    val queueId: Long = -1L,// 队列Id
    val user: Profile? = null,
    val rtcUserId: Long = -1L,// rtc唯一标识
    val admin: Boolean = false,// 是否是管理员
    val join: Boolean = false,// 是否加入rtc
) : AbsModel()
