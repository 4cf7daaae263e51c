/*
 * Model holding a single live flag, false by default.
 */
package com.netease.lookabroad.user.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class UserLiveDomain(
    // 是否正在直播
    val living: Boolean = false
) : AbsModel()
