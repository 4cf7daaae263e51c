/*
 * Holds token fields as mutable properties, where only openId is nullable and it defaults to an
 * empty string.
 */
package com.netease.live.login.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class SnsToken(
    var uid: String,
    var accessToken: String,
    var ursToken: String,
    var ssn: String,
    var appId: String,
    var openId: String? = ""
) : AbsModel()
