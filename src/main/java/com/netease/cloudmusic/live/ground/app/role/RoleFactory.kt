/*
 * Creates role infos and placeholders for seat positions, and decides which of two infos wins at a
 * position.
 */
package com.netease.cloudmusic.live.ground.app.role

interface RoleFactory<U : IUser> {

    fun createInfo(user: U): RoleInfo<U>

    fun merge(
        position: Int,
        old: RoleInfo<U>,
        new: RoleInfo<U>
    ): RoleInfo<U> {
        // The default ignores position and keeps the higher score. A tie goes to new; old 5
        // against new 3 keeps old.
        return if (old.score <= new.score) new else old
    }

    fun createPlaceholder(
        position: Int,
        markMe: Boolean = false
    ): RoleInfo<U>

}
