/*
 * Profile extended as an online list item, with spending in this room and a day rank.
 */
package com.netease.cloudmusic.live.demo.middle.online.vm

import com.netease.lookabroad.appcommon.profile.Profile

class OnlineUserProfile : Profile(), IOnlineUser {
    /**
     * 当前直播间内消费金额
     */
    var expenseInLive = 0f

    override val uId: String
        get() = userId

    var dayRank = 0

    override var index: Int = 0

    /**
     * Counts as the same content only when the other item is an OnlineUserProfile with equal base
     * content and the same index, so moving a user counts as a change.
     */
    override fun areContentsTheSame(compareTo: Any?): Boolean = compareTo is OnlineUserProfile && super.areContentsTheSame(compareTo) && index == compareTo.index


    override fun from(profile: Profile?): OnlineUserProfile = super.from(profile) as OnlineUserProfile
}
