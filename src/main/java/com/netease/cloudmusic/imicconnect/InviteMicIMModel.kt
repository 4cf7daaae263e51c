/*
 * Data holder for an invitation message; toUserList starts empty, and user stays null until set.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.common.framework.AbsModel

/**
 * IM邀请上下麦通知
 */
class InviteMicIMModel : AbsModel() {
    var agoraRoomNo: Long = 0
    var adminType = 0
    var serverTime: Long = 0
    var hasBindPhone = false
    //被邀请者
    var toUserList: List<Long> = listOf()
    //邀请者信息
    var user: MicUser? = null
}
