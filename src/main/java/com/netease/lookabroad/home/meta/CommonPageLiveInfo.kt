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
        // Folds every field with factor 31, starting from liveId's hash.
        var result = liveId.hashCode()
        result = 31 * result + chatRoomId.hashCode()
        result = 31 * result + liveUrl.hashCode()
        result = 31 * result + roomType
        result = 31 * result + streamType
        result = 31 * result + alg.hashCode()
        result = 31 * result + bgCoverUrl.hashCode()
        result = 31 * result + liveCoverUrl.hashCode()
        result = 31 * result + liveTitle.hashCode()
        result = 31 * result + popularity.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + (userInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CommonPageLiveInfo(liveId=$liveId, chatRoomId=$chatRoomId, liveUrl=$liveUrl, roomType=$roomType, streamType=$streamType, alg=$alg, bgCoverUrl=$bgCoverUrl, liveCoverUrl=$liveCoverUrl, liveTitle=$liveTitle, popularity=$popularity, startTime=$startTime, userInfo=$userInfo)"
    }


}
