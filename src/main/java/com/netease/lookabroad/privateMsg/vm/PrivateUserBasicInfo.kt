/*
 * Profile data for a private-message peer, with follow and black flags and the IM account id.
 */
package com.netease.lookabroad.privateMsg.vm

import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.appcommon.profile.Profile

data class PrivateUserBasicInfo(
    val userBasicInfo: Profile? = null,
    val followed: Boolean = false,
    val black: Boolean = false,
    val accId: String = "",
) : AbsModel()
