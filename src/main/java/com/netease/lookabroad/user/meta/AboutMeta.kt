/*
 * Wraps an optional profile as a list item: any AboutMeta counts as the same item, and content is
 * compared through Profile.theSameAs.
 */
package com.netease.lookabroad.user.meta

import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.appcommon.profile.Profile

class AboutMeta(
    val profile: Profile?
) : AbsModel() {

    override fun areContentsTheSame(compareTo: Any?): Boolean {
        // With a null profile, content is always reported as changed.
        if (profile == null) {
            return false
        }
        if (compareTo == null){
            return false
        }
        if (compareTo !is AboutMeta) {
            return false
        }
        return profile.theSameAs(compareTo.profile)
    }

    override fun areItemsTheSame(compareTo: Any?): Boolean {
        return compareTo is AboutMeta
    }
}
