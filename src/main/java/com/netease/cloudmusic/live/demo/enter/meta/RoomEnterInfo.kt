/*
 * A plain holder for room enter fields; the view model fills it, and the data source serializes it
 * to JSON with Moshi.
 */
package com.netease.cloudmusic.live.demo.enter.meta

import com.netease.cloudmusic.INoProguard

class RoomEnterInfo : INoProguard {
    var anchorId: Long = 0
    var liveId: Long = 0
    var visitCount = 0
    var showIn = true
    var roomId = ""
    var source = ""
    var subSource = ""
    var liveSource = ""
    var alg = ""
}
