/*
 * Helpers for the gift panel: one copies a profile's id, nickname and avatar into a party user at
 * a given position, and the other gives every pack item a unit count of 1.
 */
package com.netease.lookabroad.gift.panel.callback

import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.PartyUserLite

fun toPartyUser(profile: Profile, position: Int) = PartyUserLite().apply {
    userId = profile.userId.toLong()
    nickname = profile.nickname
    avatarUrl = profile.avatarUrl

    this.position = position
}

fun PackItem.unitCount() = 1
