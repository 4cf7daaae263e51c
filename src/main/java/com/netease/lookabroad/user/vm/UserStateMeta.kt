/*
 * One entry of the state-match reply: a state type code and whether it matched, defaulting to -1
 * and false.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.common.framework.AbsModel

data class UserStateMeta(
    val type: Int = -1,
    val match: Boolean = false
) : AbsModel()
