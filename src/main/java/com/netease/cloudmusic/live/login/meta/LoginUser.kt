/*
 * Login response model whose provider and profile fields are mutable, filled in after the server
 * result, and default to no provider.
 */
package com.netease.cloudmusic.live.login.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class LoginUser(
    val hasMobile: Boolean? = null,
    val userId: String? = null,
    val status: Int? = null
) : AbsModel() {
    var threePartyProfile: ThreePartyProfile? = null
    var threePartyLoginType: ThreePartyLoginType = ThreePartyLoginType.No
}
