package com.netease.lookabroad.home.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi-generated adapter; liveData has no default, so it must be present in the JSON.
 */
@JsonClass(generateAdapter = true)
data class CommonPageResultInfo(
    val feedType:String = "",
    var source:String = "",
    val liveData: CommonPageLiveInfo,
): INoProguard,Serializable {

    /**
     * Equality also holds against a HomeFeedBigCardInfo whose nested liveData has the same liveId.
     */
    override fun equals(other: Any?): Boolean {
        //有两个liveId相同，就认为两个对象相等
        return if (other != null &&
            (other is HomeFeedBigCardInfo &&
                    other.liveInfo.liveData.liveId == liveData.liveId ||
                    other is CommonPageResultInfo &&
                    other.liveData.liveId == liveData.liveId)){
            true
        }else false
    }

    override fun hashCode(): Int {
        // Uses only the nested live info's liveId, matching equals.
        return liveData.liveId.hashCode()
    }

    override fun toString(): String {
        return "CommonPageResultInfo(feedType=$feedType, source=$source, liveData=$liveData)"
    }


}
