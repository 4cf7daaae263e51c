/*
 * User profile with empty-string and zero defaults; three of its text fields still accept null.
 */
package com.netease.live.im.contact

import com.netease.cloudmusic.INoProguard
import java.util.Locale

data class MiddleUserInfo(
    var userId: String = "",

    var imAccId: String = "",

    var nickName: String = "",

    var avatarImgUrl: String = "",

    var avatarImgNosKey: String? = "",

    var age: Int = 0,

    var gender: Int = 0,

    // 生日时间戳,未设置为0
    var birthday: Long = 0,

    // 注册时间
    var registerTime: Long = 0,

    // 是否实名
    var realMan: Int = 0,

    var language: String = Locale.getDefault().country,

    var realPersonGender: Int = 0,

    var signature: String? = "",

    var constellation: String? = "",
) : INoProguard {
    /**
     * Declared outside the constructor, so the data class equals, hashCode, toString and copy
     * ignore it.
     */
    var properties = ""
}
