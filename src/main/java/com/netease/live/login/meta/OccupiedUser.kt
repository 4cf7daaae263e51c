/*
 * Nickname and avatar URL of an account, referenced by InitBindPhoneMeta.
 */
package com.netease.live.login.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class OccupiedUser(
    val nickname: String = "",
    val avatarImgUrl: String = ""
) : AbsModel()
