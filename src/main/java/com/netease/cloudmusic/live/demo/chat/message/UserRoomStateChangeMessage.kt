/*
 * Carries a type 110 change of a user's room state, including the operation and its type. It
 * reports no prepared content and null showing text, and isSendToMe compares userId with the
 * current session user.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import com.netease.cloudmusic.im.MessageCallback
import com.netease.lookabroad.appcommon.profile.Session2
import com.squareup.moshi.Json

internal class UserRoomStateChangeMessage : BaseChatMessage(110) {

    // 消息针对的用户id
    var userId: String = ""

    var operation: Int = -1

    // 操作类型，对应消息中的 type 字段
    @Json(name = "type")
    var operationType: Int = 0

    override fun preparedContent(context: Context): Boolean {
        return false
    }

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return null
    }

    val isSendToMe: Boolean get() = userId == Session2.currentUserId()
}
