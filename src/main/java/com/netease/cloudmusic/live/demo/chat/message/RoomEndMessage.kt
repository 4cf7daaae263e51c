/*
 * Message of type 203 whose end details are read field by field from content after the base parse.
 */
package com.netease.cloudmusic.live.demo.chat.message

import com.netease.cloudmusic.im.MessageWrapper
import org.json.JSONObject

class RoomEndMessage : BaseChatMessage(203) {
    var liveId: Long = 0
    var reason = ""
    var closeAction: Int = 0

    override fun parseFromJson(raw: MessageWrapper, content: JSONObject) {
        super.parseFromJson(raw, content)
        // The opt getters fall back to 0, "" and 0 when a key is missing or cannot be converted.
        liveId = content.optLong("liveId")
        reason = content.optString("reason")
        closeAction = content.optInt("closeAction")
    }
}
