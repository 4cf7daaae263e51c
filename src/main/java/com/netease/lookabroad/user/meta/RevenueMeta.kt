/*
 * Bundles revenue totals, the follow relation and a profile into one list item. Any RevenueMeta
 * counts as the same item, and content equality compares the parsed income and outcome plus the
 * fans and followed values.
 */
package com.netease.lookabroad.user.meta

import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.appcommon.profile.Profile

class RevenueMeta(
    val revenueInfo: RevenueInfo?,
    val userRelation: UserRelation?,
    val profile: Profile?,
) : AbsModel() {

    override fun areContentsTheSame(compareTo: Any?): Boolean {
        // Missing revenue or relation data always reports a change, and the profile is never
        // compared.
        if (revenueInfo == null || userRelation == null) {
            return false
        }
        if (compareTo !is RevenueMeta) {
            return false
        }
        return revenueInfo.getIncomeInt() == compareTo.revenueInfo?.getIncomeInt()
                && revenueInfo.getOutcomeInt() == compareTo.revenueInfo?.getOutcomeInt()
                && userRelation.fans == compareTo.userRelation?.fans
                && userRelation.followed == compareTo.userRelation?.followed
    }

    override fun areItemsTheSame(compareTo: Any?): Boolean {
        return compareTo is RevenueMeta
    }

}
