/*
 * Carries the arguments for opening a private-message screen; only isMeAnchor and curRoomNo have
 * no default.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class PrivateMsgJumpMeta(
        val sessionId: String? = null,
        val userId: String = "",
        var startDestination: String? = null,
        val isMeAnchor: Boolean,
        val curRoomNo: Long,
        val anchorId: String? = null,
        val liveId: Long = 0,
        val liveType: Int = 2
) : AbsModel() {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var backAndFinish = false
}
