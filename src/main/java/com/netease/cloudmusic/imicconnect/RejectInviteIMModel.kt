/*
 * Data holder for a rejected invitation; userId is a String, while inviteUserId is a Long.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.common.framework.AbsModel

/**
 * 拒绝邀请类型
 */

class RejectInviteIMModel : AbsModel() {
    var action: Int = 0
    var user: MicUser? = null
    var channel: String = ""
    var userId: String = ""
    var inviteUserId: Long = 0
    var serverTime: Long = 0
}
