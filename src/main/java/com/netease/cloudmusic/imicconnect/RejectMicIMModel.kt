/*
 * Plain model holding a MicUser, sort, admin type, user id and server time; toString prints only
 * userId and sort, for example userId=5_sort=2.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.common.framework.AbsModel

class RejectMicIMModel : AbsModel() {
    var user: MicUser? = null
    var sort = 0
    var adminType = 0
    var userId: Long = 0
    var serverTime: Long = 0

    override fun toString(): String {
        return "userId=${userId}" + "_" + "sort=${sort}"
    }
}
