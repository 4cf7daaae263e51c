/*
 * Holds a type 131400 warning: its type, live id, target user ids and several tip strings. It
 * reports no prepared content and null showing text.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import com.netease.cloudmusic.im.MessageCallback
import com.squareup.moshi.Json

class WarningMessage: BaseChatMessage(131400) {

    @Json(name = "type")
    var warnType: Int = 0

    var liveId: Long = 0L

    /**
     * Stays null when the message carries no targets.
     */
    var targetUserIds: List<String>? = null

    var commonTips: String = ""

    var titleTips: String = ""

    var anchorTips: String = ""

    var userTips: String = ""

    override fun preparedContent(context: Context): Boolean {
        return false
    }

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return null
    }
}
