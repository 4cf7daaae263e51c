/*
 * Carries optional preset profile values that Moshi maps from JSON keys of identical names.
 */
package com.netease.live.login.meta

import com.netease.cloudmusic.common.framework.AbsModel
import com.squareup.moshi.Json

/**
 * Every field defaults to null, so absent keys stay null.
 */
data class PresetProfile(
    @Json(name = "birthday")
    val birthday: Long? = null,
    @Json(name = "avatarNosKey")
    val avatarNosKey: String? = null,
    @Json(name = "gender")
    val gender: Int? = null,
    @Json(name = "avatarUrl")
    val avatarUrl: String? = null,
    @Json(name = "nickname")
    val nickname: String? = null
) : AbsModel()
