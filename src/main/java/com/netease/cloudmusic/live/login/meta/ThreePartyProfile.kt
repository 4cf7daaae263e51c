package com.netease.cloudmusic.live.login.meta

import com.netease.cloudmusic.common.framework.AbsModel

/**
 * Mutable profile from a third-party account; toString gives, e.g., id:1; name:A, avatarUrl:u.
 */
data class ThreePartyProfile(var id: String? = null, var name: String? = null, var avatarUrl: String? = null) :
    AbsModel() {
    override fun toString(): String = "id:$id; name:$name, avatarUrl:$avatarUrl"
}
