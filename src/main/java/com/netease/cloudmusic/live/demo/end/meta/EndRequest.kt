/*
 * Serializable payload for the viewer end screen: the live id plus an action code, anchor profile,
 * follow flag, reason and cover URL.
 */
package com.netease.cloudmusic.live.demo.end.meta

import com.netease.cloudmusic.INoProguard
import com.netease.lookabroad.appcommon.profile.Profile

import java.io.Serializable

class EndRequest constructor(val liveId: Long) : Serializable, INoProguard {

    var action: Int = 0

    /**
     * 主播信息
     */
    var anchor: Profile? = null

    var follow:Boolean = false

    var reason:String = ""

    var coverUrl:String = ""

}
