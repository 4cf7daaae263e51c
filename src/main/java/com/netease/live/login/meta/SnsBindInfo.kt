/*
 * Describes one bound social account, with id and types defaulting to -1.
 */
package com.netease.live.login.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class SnsBindInfo(
    val id: Long = -1,
    val accountName: String = "",
    val types: Int = -1,
    val createTime: Long = 0,
    val showName: String = ""
) : AbsModel()
