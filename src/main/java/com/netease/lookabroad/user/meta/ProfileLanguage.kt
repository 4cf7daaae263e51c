/*
 * Holds an optional name and language, both null by default.
 */
package com.netease.lookabroad.user.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class ProfileLanguage(
    val name: String? = null,
    val language: String? = null
) : AbsModel()
