/*
 * List model pairing a user profile with a list position, so diffing treats the same user as one
 * item but rebinds it when its position changes.
 */
package com.netease.cloudmusic.live.demo.middle.online.meta

import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.appcommon.profile.Profile

class OnlineUserWrapper(val user: Profile, val position: Int) : AbsModel() {
    override fun areContentsTheSame(compareTo: Any?): Boolean {
        if (compareTo is OnlineUserWrapper) {
            // The same user at a new position, such as 1 and then 2, counts as changed content.
            if (compareTo.position != position) {
                return false
            }
        }
        return super.areContentsTheSame(compareTo)
    }

    override fun areItemsTheSame(o: Any?): Boolean {
        if (o is OnlineUserWrapper) {
            return o.user == user
        }
        return super.areItemsTheSame(o)
    }
}
