/*
 * Holds a live room's ids, images, stream addresses, chat room and times as parsed by Gson, with
 * zero or null defaults.
 */
package com.netease.lookabroad.privateMsg.session

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep prevents shrinkers renaming fields that Gson maps by name.
 */
@Keep
data class LiveInfo(
    val LiveId:Long=0,
    val anchorId:Long=0,
    val anchorNo:Long=0,
    val title:String?=null,
    val cover:String?=null,
    val coverUrl:String?=null,
    val bgCover:String?=null,
    val bgCoverUrl:String?=null,
    val backgroundId:Long=0,
    val backgroundUrl:String?=null,
    val foregroundId:Long=0,
    val foregroundUrl:String?=null,
    val roomType:Int=0,
    val streamType:Int=0,
    val channelId:String?=null,
    @SerializedName("pullUrl")
    val pullUrl:PullUrl?=null,
    val pushUrl:String?=null,
    val chatRoomId:Long=0,
    val status:Int=0,
    val orientationScope:Int=0,
    val startTime:Long=0,
    val endTime:Long=0
){
    /**
     * Only status 1 counts as living, so the default 0 gives false.
     */
    val isLiving:Boolean
        get() = status==1
}
