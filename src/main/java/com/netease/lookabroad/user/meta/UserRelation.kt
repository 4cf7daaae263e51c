/*
 * Holds the fans and followed counts, which default to zero, plus a nullable follow flag.
 */
package com.netease.lookabroad.user.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class UserRelation(
    val fans: Long = 0,
    val followed: Long = 0,
    val follow: Boolean? = null
) : AbsModel()
