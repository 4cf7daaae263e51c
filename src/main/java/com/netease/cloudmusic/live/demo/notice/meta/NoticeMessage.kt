/*
 * Chat message of type 303 that holds a Notice; parseFromJson decodes the whole content object
 * with Moshi's Notice adapter, and isValid reports whether that yielded a notice.
 */
package com.netease.cloudmusic.live.demo.notice.meta

import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.network.retrofit.MoshiProvider
import com.squareup.moshi.Json
import org.json.JSONObject

/**
 * 公告消息
 */
class NoticeMessage : BaseChatMessage(303) {
    @Json(name = "/id")
    var id: Int = 0

    @Json(name = "/content")
    var notice: Notice? = null

    override fun isValid(): Boolean = notice != null

    override fun parseFromJson(raw: MessageWrapper, content: JSONObject) {
        // A JSON null content leaves notice null, so isValid is false; malformed JSON throws
        // instead.
        notice =
            MoshiProvider.getMoshi().adapter(Notice::class.java).fromJson(content.toString())
    }
}
