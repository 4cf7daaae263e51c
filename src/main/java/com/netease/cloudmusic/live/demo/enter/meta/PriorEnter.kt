/*
 * Wraps a user profile as a Priorable, with the priority and receive time it is built with;
 * Prior_Level is a shared constant.
 */
package com.netease.cloudmusic.live.demo.enter.meta

import com.netease.cloudmusic.im.queue.Priorable
import com.netease.lookabroad.appcommon.profile.Profile

class PriorEnter(val user: Profile, override val prior: Int, override val receiveTime: Long) : Priorable {
    companion object {
        const val Prior_Level = 100
    }
}
