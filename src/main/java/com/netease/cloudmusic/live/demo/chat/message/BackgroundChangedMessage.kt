package com.netease.cloudmusic.live.demo.chat.message

/**
 * Type 112; holds the new cover and animation URLs.
 */
class BackgroundChangedMessage : BaseChatMessage(112) {
    var liveId: Long = 0
    var bgCoverUrl: String? = null
    var foregroundAnimateUrl: String? = null
    var backgroundAnimateUrl: String? = null
}
