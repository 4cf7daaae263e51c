/*
 * Paging parameters: the previous list, the role-holding RTC users, a refresh flag and the room
 * id.
 */
package com.netease.cloudmusic.live.demo.middle.online.vm

import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo

data class OnlineListParam(
    val lastUserList: List<IOnlineUser>? = null,
    val grounds: List<RtcUserInfo>? = null,
    val needRefreshOnline: Boolean = true,
    val liveId: Long = 0L
)
