package com.netease.cloudmusic.live.demo.chat.message

/**
 * Type 113; only fields, no display text.
 */
class BackgroundBannedMessage : BaseChatMessage(113) {
    var liveId: Long = 0
    var dropNosKey: String? = null
    var bgCover: String? = null
    var nosKey: String? = null
}
