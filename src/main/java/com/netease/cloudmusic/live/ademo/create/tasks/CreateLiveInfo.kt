/*
 * Carries a created live room's data, and because liveRoomNo is a body property, the data-class
 * equals, hashCode and toString ignore it.
 */
package com.netease.cloudmusic.live.ademo.create.tasks

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.live.demo.rtc.RtcToken

data class CreateLiveInfo(
    val id: Long,
    val pushUrl: String,
    val chatRoomId: Long,
    val streamType: Long,
    val cover: String,
    val title: String,
    val bgCover: String? = null,
    val voiceChat: RtcToken? = null
) : INoProguard {
    var liveRoomNo: Long = 0

}
