package com.netease.cloudmusic.live.login.meta

import com.netease.cloudmusic.INoProguard

/**
 * Login providers with integer codes; No marks a non-provider login.
 */
enum class ThreePartyLoginType(val item: Int) : INoProguard {
    No(-1),
    Facebook(11),
    Google(12),
}
