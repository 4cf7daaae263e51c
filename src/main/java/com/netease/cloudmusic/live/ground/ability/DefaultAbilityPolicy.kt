/*
 * Derives four ability slots from a role's rank and mode. For example, rank 0 with mode 2 gives 0,
 * 0, 1, 1.
 */
package com.netease.cloudmusic.live.ground.ability

import com.netease.cloudmusic.live.ground.app.role.RoleInfo

class DefaultAbilityPolicy : UserCallback {

    override fun onUserChanged(info: RoleInfo<*>, ability: Ability) {
        // ability slots 0..3
        ability.setAbility(0, if (info.rank == 0) 0 else 1)
        ability.setAbility(1, if (info.rank == 0) 0 else 1)
        ability.setAbility(2, 1)
        // Slot 3 is 0 only for rank 0 with mode 1; slot 2 is 1 in every case.
        ability.setAbility(3, if (info.rank == 0 && info.mode == 1) 0 else 1)
    }
}
