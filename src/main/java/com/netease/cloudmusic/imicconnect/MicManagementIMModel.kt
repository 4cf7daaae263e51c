/*
 * Data holder for a mic action message; toString prints the action, room number and token but
 * leaves out adminType and serverTime.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.common.framework.AbsModel

/**
 * 上下麦模型
 */
class MicManagementIMModel: AbsModel() {
    var action = 0
    var agoraToken = ""
    var agoraRoomNo: Long = 0
    var adminType = 0
    var serverTime: Long = 0

    override fun toString(): String {
        return "action="+action+"_agoraRoomNo="+agoraRoomNo+"_agoraToken="+agoraToken
    }
}
