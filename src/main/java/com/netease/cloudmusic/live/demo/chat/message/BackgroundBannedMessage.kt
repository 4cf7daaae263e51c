package com.netease.cloudmusic.live.demo.chat.message

/**
 * Uses the same type code, 112, as BackgroundChangedMessage; only fields, no display text.
 */
class BackgroundBannedMessage : BaseChatMessage(112) {
    var liveId: Long = 0
    var dropNosKey: String? = null
    var bgCover: String? = null
    var nosKey: String? = null
}
