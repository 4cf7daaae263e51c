/*
 * Carries a bind success flag, the current user and, when set, an occupied account's nickname and
 * avatar.
 */
package com.netease.live.login.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class InitBindPhoneMeta(
    val bindSuccess: Boolean = false,
    val currentUser: MiddleLoginUser? = null,
    val occupiedUser: OccupiedUser? = null
) : AbsModel()
