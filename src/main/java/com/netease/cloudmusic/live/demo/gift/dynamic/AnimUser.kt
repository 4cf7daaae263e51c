/*
 * Copies nickname, avatar URL and isMe from a profile onto an AnimConfig; a null profile gives
 * empty strings and false.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic

import com.netease.cloudmusic.im.queue.anim.AnimConfig
import com.netease.lookabroad.appcommon.profile.Profile

internal fun AnimConfig.applyProfile(profile: Profile?) {
    name = profile?.nickname ?: ""
    label = profile?.avatarUrl ?: ""
    enabled = profile?.isMe() ?: false
}
