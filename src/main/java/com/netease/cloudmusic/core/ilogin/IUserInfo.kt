/*
 * Declares nullable getters for a user's avatar URL, nickname, id, gender code and birthday.
 */
package com.netease.cloudmusic.core.ilogin

import com.netease.cloudmusic.INoProguard

interface IUserInfo : INoProguard {
    fun getUserAvatarImgUrl(): String?
    fun getNickName(): String?
    fun getUserId(): String?
    fun getGender(): Int?
    fun getBirthday(): Long?
}
