/*
 * Holds everything a room's user popup needs in one model. Every field is optional, and the two
 * flags default to false, so a partly filled response still builds.
 */
package com.netease.cloudmusic.live.demo.user.vm

import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.user.meta.AboutMeta
import com.netease.lookabroad.user.meta.RevenueInfo
import com.netease.lookabroad.user.meta.RevenueMeta
import com.netease.lookabroad.user.meta.UserLiveDomain
import com.netease.lookabroad.user.meta.UserRelation

data class RoomPopupInfo(
        val userBasicInfo: Profile? = null, // 用户基本信息
        val revenueInfo: RevenueInfo? = null,
        val userRelation: UserRelation? = null, // 用户关系
        val userLiveDomain: UserLiveDomain? = null, // 用户直播领域
        val manager: Boolean = false, // 是否设置为管理员了
        val mute: Boolean = false, // 是否被禁音了
) : AbsModel() {

    /**
     * Returns two entries in a fixed order, revenue first and then the about section. They are
     * built only from the profile, revenue and relation fields, and null fields are passed through
     * unchanged. The domain, manager and mute fields are not part of this list.
     */
    fun toSimProfileListMeta(): List<AbsModel> {
        return mutableListOf<AbsModel>(
                RevenueMeta(revenueInfo, userRelation, userBasicInfo),
                AboutMeta(userBasicInfo)
        )
    }

}
