/*
 * Extension notice response body, whose followMsgDto defaults to null when not supplied.
 */
package com.netease.lookabroad.privateMsg.extend

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem

data class ExtendRsp(
    val followMsgDto: PrivateMsgFollowerItem?=null
):AbsModel(),INoProguard
