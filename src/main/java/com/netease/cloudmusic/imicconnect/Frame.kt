package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel

/**
 * @param staticImgUrl 静态的头像框
 * @param dynamicImgUrl 动效的头像框
 */
data class Frame(
    val staticImgUrl: String?=null,
    val dynamicImgUrl: String?=null,
):AbsModel(), INoProguard
