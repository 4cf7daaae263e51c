/*
 * Describes one room entry for RoomEventListener callbacks: create merges the room's number and
 * pull URL with EnterLive's session fields and the scroll direction.
 */
package com.netease.cloudmusic.live.demo.room.container.meta

import android.os.SystemClock
import com.netease.cloudmusic.live.demo.room.detail.RoomDetail

class EnterRequest {

    var liveRoomNo = 0L
    var url = ""
    var cachedDetail: RoomDetail? = null
    var source = ""
    var sourceId = ""
    var alg = ""
    var giftId = 0L
    var ops = ""
    /**
     * Fixed at construction from the monotonic milliseconds-since-boot clock.
     */
    val timestamp = SystemClock.elapsedRealtime()
    var isFirstIn = true
    var startLiveInfo: StartLiveInfo? = null
    var isAnchor = false
    var forward = true
    var startMspm = ""
    var endMspm = ""
    var operation = ""

    companion object {
        /**
         * isFirstIn and ops are not set here and keep their defaults. url is empty when the room
         * has no liveUrl, and isAnchor is true exactly when startLiveInfo is present.
         */
        fun create(enter: EnterLive, room: RoomItem, forward: Boolean): EnterRequest {
            return EnterRequest().apply {
                liveRoomNo = room.liveRoomNo
                source = enter.source
                sourceId = enter.sourceId
                alg = enter.alg
                startMspm = enter.startMspm
                endMspm = enter.endMspm
                giftId = enter.giftId
                url = room.liveUrl?.httpPullUrl ?: ""
                cachedDetail = enter.cachedDetail
                startLiveInfo = enter.startLiveInfo
                this.forward = forward
                isAnchor = enter.hasStartLiveInfo
                operation = enter.operation
            }
        }
    }
}
