/*
 * Peer-to-peer session record that carries an optional ContactInfo, merges newer snapshots of
 * itself and converts into the item the session list shows.
 */
package com.netease.lookabroad.privateMsg.session

import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class SingleSessionInfo(id: String) : AbsSession(id) {

    init {
        type = SessionTypeEnum.P2P
    }

    var contactInfo: ContactInfo? = null

    fun toItem(): SingleSessionItem {
        val cInfo = contactInfo
        // With a contact, its own Profile instance is reused and its imAccId overwritten with the
        // session id; without one a fresh Profile(0L) is used and the times default to 0.
        return SingleSessionItem(id, (cInfo?.userInfo ?: Profile(0L)).apply { imAccId = this@SingleSessionInfo.id }).apply {
            showContent = this@SingleSessionInfo.showContent
            unreadCount = this@SingleSessionInfo.unreadCount
            lastOnlineTime = cInfo?.lastOnlineTime ?: 0
            lastOfflineTime = cInfo?.lastOfflineTime ?: 0
            bizExtInfo = cInfo?.bizExtInfo
            lastUpdateTime = this@SingleSessionInfo.lastUpdateTime
            top = this@SingleSessionInfo.top
            topTime = this@SingleSessionInfo.topTime
        }
    }

    /**
     * Merges only what other carries: the message with its text, a nonzero time, a non-null
     * contact; unread count and pin state stay as they are.
     */
    fun update(other: SingleSessionInfo) {
        if (other.lastMsg != null) {
            lastMsg = other.lastMsg
            showContent = other.showContent
        }
        if (other.time != 0L) {
            time = other.time
        }
        other.contactInfo?.let {
            contactInfo = it
        }
    }
}
