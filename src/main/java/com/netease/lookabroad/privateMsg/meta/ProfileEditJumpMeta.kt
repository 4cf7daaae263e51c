/*
 * Holds a start destination class name for profile editing and derives from it whether to go back
 * and finish.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.common.framework.AbsModel

class ProfileEditJumpMeta : AbsModel() {
    var startDestination: String? = null
        set(value) {
            field = value
            // Only a non-empty name that Class.forName resolves gives true; an unresolvable one,
            // say "a.b.Missing", also clears the field to null.
            backAndFinish = !value.isNullOrEmpty() && try {
                Class.forName(value)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                field = null
                false
            }
        }
    var backAndFinish = false
        private set
}
