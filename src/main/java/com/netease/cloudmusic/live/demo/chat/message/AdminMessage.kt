/*
 * Base for the admin messages: it holds target user ids, reports whether a uid is among them, and
 * always returns an empty nickname.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context

open class AdminMessage(type: Int) : BaseChatMessage(type) {
    var toUserIds: MutableList<Long>? = null

    fun isTarget(uid: Long): Boolean {
        // A null list counts as no match, so isTarget stays false until toUserIds is set.
        return toUserIds?.contains(uid) == true
    }

    override fun getNickname(context: Context, name: String?): CharSequence {
        return ""
    }
}
