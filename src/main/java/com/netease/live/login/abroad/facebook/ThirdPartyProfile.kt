/*
 * Maps a Facebook Profile to a ThreePartyProfile, keeping its id and name and using a 100×100
 * picture URI as the avatar URL.
 */
package com.netease.live.login.abroad.facebook

import com.facebook.Profile
import com.netease.cloudmusic.live.login.meta.ThreePartyProfile

fun Profile.convertThirdPartyProfile(): ThreePartyProfile {
    return ThreePartyProfile(
        id = id,
        name = name,
        avatarUrl = getProfilePictureUri(100, 100).toString()
    )
}
