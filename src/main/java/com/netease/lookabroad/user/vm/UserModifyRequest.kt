/*
 * Holds the role, the affected user and the list owner for one list edit.
 */
package com.netease.lookabroad.user.vm

import com.netease.lookabroad.appcommon.profile.Profile

data class UserModifyRequest(
    val type: ProfileRole,
    // 被操作的用户
    val target: Profile,
    // 操作发生的列表
    val to: Profile
)
