/*
 * Returns the first SingleSessionItem in a mixed model list whose profile userId matches; a null
 * or blank id gives null without searching.
 */
package com.netease.lookabroad.privateMsg.session

import com.netease.cloudmusic.common.framework.AbsModel

fun List<AbsModel>.findByUserId(userId: String?): SingleSessionItem? {
    return if (userId.isNullOrBlank()) {
        null
    } else find {
        it is SingleSessionItem && it.userInfo.userId == userId
    } as? SingleSessionItem
}
