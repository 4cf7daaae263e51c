/*
 * Describes one follower entry for list diffing, where identity and content are checked
 * separately.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.appcommon.profile.Profile

data class FollowerItem (
    val fansId:Long = 0L,
    val userId:Long = 0L,
    val followTime:Long = 0L,
    var mutualFollow:Boolean = false,
    val userInfoDto:Profile? = null,
): AbsModel(),INoProguard {
    /**
     * Identity needs equal fansId, userId and followTime, so a new follow time counts as a
     * different item.
     */
    override fun areItemsTheSame(compareTo: Any?): Boolean {
        return compareTo is FollowerItem && fansId == compareTo.fansId && userId == compareTo.userId && followTime == compareTo.followTime
    }

    override fun areContentsTheSame(compareTo: Any?): Boolean {
        // Content also needs equal mutualFollow and profile content, and it is false whenever this
        // item's profile is null.
        return compareTo is FollowerItem && areItemsTheSame(compareTo) && mutualFollow == compareTo.mutualFollow && userInfoDto?.areContentsTheSame(compareTo.userInfoDto) ?: false
    }
}
