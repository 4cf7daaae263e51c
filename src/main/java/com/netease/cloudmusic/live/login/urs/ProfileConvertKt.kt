package com.netease.cloudmusic.live.login.urs

import com.facebook.Profile
import com.netease.cloudmusic.live.login.meta.ThreePartyProfile

/**
 * Copies a Facebook Profile's id, name and 100×100 picture URI into a ThreePartyProfile.
 */
fun Profile.covertThreePartyProfile(): ThreePartyProfile {
    return ThreePartyProfile(id, name, getProfilePictureUri(100, 100).toString())
}
