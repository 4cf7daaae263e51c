/*
 * Seat state for one user, holding an Ability that a UserCallback recomputes whenever rank, level
 * or stage actually changes. Setting one of these to its current value does nothing. Changing
 * mode, count or position never reruns the policy, so slots that depend on mode keep their old
 * values until one of the three changes. The policy is not run at construction.
 */
package com.netease.cloudmusic.live.ground.app.role

import com.netease.cloudmusic.live.ground.ability.Ability
import com.netease.cloudmusic.live.ground.ability.DefaultAbilityPolicy
import com.netease.cloudmusic.live.ground.ability.UserCallback

class RoleInfo<U : IUser>(
    private val ability: Ability,
    val user: U
) {

    var rank: Int = 0
        set(value) {
            if (field != value) {
                field = value
                applyPolicy()
            }
        }
    var level: Int = 0
        set(value) {
            if (field != value) {
                field = value
                applyPolicy()
            }
        }
    var stage: Int = 0
        set(value) {
            if (field != value) {
                field = value
                applyPolicy()
            }
        }
    var mode: Int = 0
    val score: Long = 0L
    var count: Int = 0
    var position: Int = 1

    private var policy: UserCallback = DefaultAbilityPolicy()

    /**
     * Read from the user each time, not cached.
     */
    val id get() = user.getId()
    val isMe get() = user.isMe()

    private fun applyPolicy() {
        policy.onUserChanged(this, ability)
    }
}
