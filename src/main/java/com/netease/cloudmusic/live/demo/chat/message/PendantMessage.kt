/*
 * Message of type 207 that carries a list of pendant configs under the "data" key. It has no
 * display text and counts as valid only when that list was parsed.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.live.demo.activity.vm.PendantConfig
import com.squareup.moshi.Json

class PendantMessage : BaseChatMessage(207) {

    @Json(name = "data")
    var data: List<PendantConfig>? = null

    override fun isValid(): Boolean {
        // An empty list still counts as valid; only null fails.
        return data != null
    }

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return null
    }
}
