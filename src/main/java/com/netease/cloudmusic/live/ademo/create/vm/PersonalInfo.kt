package com.netease.cloudmusic.live.ademo.create.vm

import com.netease.cloudmusic.INoProguard

/**
 * 个人信息
 */
data class PersonalInfo(
    val baseUserDto: BaseUserDto? = null,
    val liveUserDto: LiveUserDto? = null,
    val earning: String = "",
    val expense: String = "",
    var relation: Int = 0,
    val followCount: Int = 0,//关注的人数
    val fansCount: Int = 0,//粉丝的数量
    var userRoomStatus: Int = 0 //用户开播状态
) : INoProguard {
}
