package com.netease.live.login.abroad.facebook

import com.facebook.Profile
import com.netease.live.login.meta.MiddleThirdPartyProfile

/**
 * Maps a Facebook Profile onto the app's profile type; the avatar is requested at 100x100.
 */
fun Profile.convertThirdPartyProfile(): MiddleThirdPartyProfile {
    return MiddleThirdPartyProfile(
        uid = id,
        name = name,
        avatar = getProfilePictureUri(100, 100).toString()
    )
}
