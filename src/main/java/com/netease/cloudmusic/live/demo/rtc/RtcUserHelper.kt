/*
 * Treats a role as active only when its stage equals 1.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.live.ground.app.role.RoleInfo

fun RoleInfo<RtcUserInfo>.isRoleActive(): Boolean {
    return stage == 1
}
