/*
 * Holds one conversation's state under an id, with equality based on every field rather than the
 * id alone.
 */
package com.netease.live.im.contact

import com.netease.nimlib.sdk.msg.model.RecentContact

class ContactEntry(
    val id: String,
    var contact: RecentContact? = null,
    var unreadCount: Int = 0,
    var top: Boolean = false,
    var topTime: Long = 0,
    var time: Long = 0
) {

    /**
     * Entries sharing an id but differing in unread count, pin state or a time are unequal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is ContactEntry
                && id == other.id
                && contact == other.contact
                && unreadCount == other.unreadCount
                && top == other.top
                && topTime == other.topTime
                && time == other.time)
    }

    override fun hashCode(): Int {
        // Hashes the same six fields that equals compares, using a 31 multiplier, so equal entries
        // hash alike.
        return ((((31 * id.hashCode() + (contact?.hashCode()
            ?: 0)) * 31 + unreadCount) * 31 + (if (top) 1 else 0)) * 31 + topTime.hashCode()) * 31 + time.hashCode()
    }

    override fun toString(): String {
        return "Contact(id=$id, contact=$contact, unreadCount=$unreadCount, top=$top, topTime=$topTime, time=$time)"
    }
}
