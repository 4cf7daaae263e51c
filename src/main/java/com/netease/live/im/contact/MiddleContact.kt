/*
 * Contact record that pairs optional user info with session, online-time and follow data, and
 * defaults to a peer-to-peer session.
 */
package com.netease.live.im.contact

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.im.AbsMessage

class MiddleContact(
    val userInfo: MiddleUserInfo? = null
) : INoProguard {
    var sessionType: Int = QueryRequest.SESSION_TYPE_P2P
    var contactId: String = ""
    var bizExtInfo: String = ""
    var birthday: String = ""
    var lastOnlineTime: Long = 0
    var lastOfflineTime: Long = 0
    var followInfo: FollowInfo? = null
    var reply: Boolean = false

    /**
     * Marks the field transient on the JVM, so serialization skips the last message.
     */
    @Transient
    var lastMessage: AbsMessage? = null
}
