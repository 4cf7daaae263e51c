/*
 * Model holding the latest follow message and a mutable new-fans count, which newFansCountStr
 * renders as decimal text.
 */
package com.netease.lookabroad.privateMsg.extend

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem

data class ExtendData(
    val lastFollowMsg:PrivateMsgFollowerItem?=null,
    var newFansCount:Long=0
    ):AbsModel(),INoProguard {

    fun newFansCountStr():String{
        return newFansCount.toString()
    }
}
