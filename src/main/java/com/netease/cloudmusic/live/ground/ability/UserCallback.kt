package com.netease.cloudmusic.live.ground.ability

import com.netease.cloudmusic.live.ground.app.role.RoleInfo

/**
 * Decides a user's abilities from the user's role whenever the role changes.
 */
interface UserCallback {
    fun onUserChanged(info: RoleInfo<*>, ability: Ability)
}
