/*
 * Describes a room's setup: its title, image and animation URLs, stream type, live URL, background
 * and foreground ids, and chat room id. Equality uses only id, because every other field is
 * declared in the body.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.INoProguard
import com.netease.lookabroad.home.meta.LiveUrl
import java.io.Serializable

data class RoomInfo(
    val id: Long
) : Serializable, INoProguard {

    companion object {
        const val Video = 1 //视频流
        const val Listen = 2 //听流
    }

    var title: String = ""
    var liveCoverUrl: String = "" //图片
    var bgCoverUrl: String = "" //背景

    var backgroundAnimateUrl: String = ""
    var foregroundAnimateUrl: String = ""
    /**
     * New rooms default to Listen (2) until this is set, and Video is 1.
     */
    var liveType = Listen
    var liveUrl: LiveUrl? = null

    var backgroundUrl: String? = null
    var backgroundId: Long = 0

    var foregroundUrl: String? = null
    var foregroundId: Long = 0

    var chatRoomId: String = ""
}
