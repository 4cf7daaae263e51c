/*
 * List model for one private-message session. Live and dialog data come from the untyped
 * bizExtInfo map through safe casts, and the diff callbacks decide item identity by id alone and
 * content changes by a chosen subset of fields.
 */
package com.netease.lookabroad.privateMsg.session

import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.appcommon.image.accountIsOnline
import com.netease.lookabroad.appcommon.profile.Profile

class SingleSessionItem(val id: String, val userInfo: Profile) : AbsModel() {
    var unreadCount: Int = 0

    var lastOnlineTime: Long = 0
    var lastOfflineTime: Long = 0

    var lastUpdateTime: Long = 0

    var showContent: CharSequence = ""

    var bizExtInfo: Map<String, Any?>? = null

    var top: Boolean = false
    var topTime: Long = 0

    /**
     * A missing live entry counts as status 0 and anchor number 0.
     */
    fun getLiveStatus(): Int {
        return getLiveInfo()?.status ?: 0
    }

    fun getAnchorNo(): Long {
        return getLiveInfo()?.anchorNo ?: 0L
    }

    fun isLiving(): Boolean {
        // Only status 1 counts as live.
        return getLiveStatus() == 1
    }

    fun getMsgDialogType(): MsgDialogType? {
        return bizExtInfo?.get("msgDialogType") as? MsgDialogType
    }

    fun getLiveInfo(): LiveInfo? {
        return bizExtInfo?.get("liveInfo") as? LiveInfo
    }

    override fun areItemsTheSame(other: Any?): Boolean {
        return if (other is SingleSessionItem) {
            other.id == id
        } else {
            super.areItemsTheSame(other)
        }
    }

    override fun areContentsTheSame(other: Any?): Boolean {
        return if (other is SingleSessionItem) {
            // The text must also share its CharSequence class, so a plain and a styled text never
            // match; bizExtInfo, lastUpdateTime and userInfo are not compared.
            other.id == id
                    && other.showContent == showContent
                    && other.showContent::class.java == showContent::class.java
                    && other.unreadCount == unreadCount
                    && other.lastOnlineTime == lastOnlineTime
                    && other.lastOfflineTime == lastOfflineTime
                    && other.top == top && other.topTime == topTime
        } else {
            false
        }
    }

    fun isOnline(): Boolean {
        // Online state is derived by accountIsOnline from the two timestamps.
        return accountIsOnline(lastOnlineTime, lastOfflineTime)
    }
}
