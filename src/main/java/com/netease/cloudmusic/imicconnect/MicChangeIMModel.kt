/*
 * Data holder for a mic position change; both silence fields default to -1 rather than 0.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.common.framework.AbsModel

/**
 * IM站内信模型
 */
class MicChangeIMModel : AbsModel() {
    var position = 0
    var state = 0
    var serverTime: Long = 0
    var adminSelf = false
    var silenceByUser = -1
    var silenceByAnchor = -1
    var enterTime: Long = 0
    var leaveType: Int = 0
    var user: MicUser? = null

    override fun toString(): String {
        // Logs silenceByAnchor under the label silenceByManager and leaves out user and enterTime.
        return "pos=$position" + "_state=${state}_silenceByUser=${silenceByUser}_silenceByManager=${silenceByAnchor}_serverTime=${serverTime}_leaveType=${leaveType}_adminSelf=$adminSelf"
    }
}
