/*
 * Pairs a follower entry with a message time for list diffing. Both checks delegate to the
 * follower entry and also need equal msgTime.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel

data class PrivateMsgFollowerItem(val userInfo: FollowerItem? = null, val msgTime: Long = 0L):
    AbsModel(),INoProguard {
    /**
     * With a null userInfo the `== true` test fails, so the item never matches anything.
     */
    override fun areItemsTheSame(compareTo: Any?): Boolean = compareTo is PrivateMsgFollowerItem && userInfo?.areItemsTheSame(compareTo.userInfo) == true && msgTime == compareTo.msgTime

    override fun areContentsTheSame(compareTo: Any?): Boolean = compareTo is PrivateMsgFollowerItem && userInfo?.areContentsTheSame(compareTo.userInfo) == true && msgTime == compareTo.msgTime
}
