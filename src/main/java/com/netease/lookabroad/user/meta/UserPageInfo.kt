/*
 * Carries the data for a user's page (basic profile, revenue, relation, live domain, unread
 * message count) and flattens it into an ordered list of section models.
 */
package com.netease.lookabroad.user.meta

import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.appcommon.profile.Profile

data class UserPageInfo(
    val userBasicInfo: Profile? = null,
    val revenueInfo: RevenueInfo? = null,
    val userRelation: UserRelation? = null,
    val userLiveDomain: UserLiveDomain? = null,
    val privateMessageUnreadCount: Long = 0
): AbsModel() {

    /**
     * The order is fixed: revenue first, the about section only when allowed, and profile last.
     * For example, no signature on another user's page yields [RevenueMeta, ProfileMeta].
     */
    fun toProfileListMeta(): List<AbsModel> {
        val list = ArrayList<AbsModel>()
        list.add(RevenueMeta(revenueInfo, userRelation, userBasicInfo))
        // The about section is shown when a signature exists, and always on one's own page
        if (!userBasicInfo?.signature.isNullOrEmpty() || userBasicInfo?.isMe() == true) {
            list.add(AboutMeta(userBasicInfo))
        }
        list.add(ProfileMeta(userBasicInfo))
        return list
    }
}
