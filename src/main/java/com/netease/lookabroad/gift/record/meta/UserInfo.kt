package com.netease.lookabroad.gift.record.meta

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 用户信息
 *
 * @param userId 用户id
 * @param userName 用户昵称
 * @param avatarImgUrl 用户头像
 */
@JsonClass(generateAdapter = true)
data class UserInfo(
        val userId: String = "",
        val userName: String = "",
        val avatarImgUrl: String = "") : Serializable
