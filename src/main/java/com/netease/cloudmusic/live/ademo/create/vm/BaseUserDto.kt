/*
 * Basic profile fields for a user; every field has a default, so any subset of them can be given,
 * and userId defaults to "0".
 */
package com.netease.cloudmusic.live.ademo.create.vm

import com.netease.cloudmusic.INoProguard

data class BaseUserDto(
    val userId: String = "0",
    val nickname: String = "",
    val avatarUrl: String = "",
    val gender: Int = 0,
    val authStatus: Int = 0,
    val authName: String = "",
    val userType: Int = 0,
    val signature: String = "",
    val backgroundUrl: String = ""
) : INoProguard
