/*
 * Push URL and RTC token; its presence on EnterLive sets isAnchor and turns off loading more.
 */
package com.netease.cloudmusic.live.demo.room.container.meta

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.live.demo.rtc.RtcToken
import java.io.Serializable

class StartLiveInfo(
    var pushUrl: String = "",
    var voiceChat: RtcToken = RtcToken()
) : Serializable, INoProguard
