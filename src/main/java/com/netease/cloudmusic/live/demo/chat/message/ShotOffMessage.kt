/*
 * Message of type 111 with the same target-id check and empty nickname as AdminMessage, though it
 * does not extend it. It displays the kicked-out string colored with a fixed value.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.colored
import com.netease.cloudmusic.live.demo.R

class ShotOffMessage : BaseChatMessage(111) {
    var toUserIds: MutableList<Long>? = null

    fun isTarget(uid: Long): Boolean {
        // Null toUserIds means no uid is a target.
        return toUserIds?.contains(uid) == true
    }

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return context.getString(R.string.ks_chat_kicked_out).colored(0x59ffffff)
    }

    override fun getNickname(context: Context, name: String?): CharSequence? {
        return ""
    }
}
