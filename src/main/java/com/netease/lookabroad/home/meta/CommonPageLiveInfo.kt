package com.netease.lookabroad.home.meta

import com.netease.cloudmusic.INoProguard
import com.netease.lookabroad.appcommon.profile.Profile
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Feed type string used to mark an ordinary feed entry.
 */
const val FEED_TYPE_NORMAL = "1"

/**
 * Moshi generates a JSON adapter for this class; a missing field takes its Kotlin default, but
 * liveId has no default.
 */
@JsonClass(generateAdapter = true)
data class CommonPageLiveInfo(
    val liveId:Long,
    val chatRoomId:String = "",
    val liveUrl: LiveUrl = LiveUrl(),
    val roomType: Int = 0,
    val streamType:Int = 0,
    val alg: String = "",
    val bgCoverUrl:String = "",
    val liveCoverUrl:String = "",
    val liveTitle:String = "",
    val popularity:Long = 0L,
    val startTime:Long = 0L,
    val userInfo: Profile? = null
):INoProguard,Serializable {
    override fun equals(other: Any?): Boolean {
        //两个liveId相等时，认为两个对象相等
        return if (other != null && other is CommonPageLiveInfo){
            other.liveId == liveId
        }else false
    }

    override fun hashCode(): Int {
        // Only liveId decides the hash, in line with equals.
        return liveId.hashCode()
    }

    override fun toString(): String {
        return "CommonPageLiveInfo(liveId=$liveId, chatRoomId=$chatRoomId, liveUrl=$liveUrl, roomType=$roomType, streamType=$streamType, alg=$alg, bgCoverUrl=$bgCoverUrl, liveCoverUrl=$liveCoverUrl, liveTitle=$liveTitle, popularity=$popularity, startTime=$startTime, userInfo=$userInfo)"
    }


}
