/*
 * Moshi-mapped notice message holding content lines, styling colors, images, target room numbers
 * and a numeric type. The computed flags compare type with the NOTICE_TYPE constants.
 * announcementType takes the values named in ANNOCEMENT_TYPE.
 */
package com.netease.cloudmusic.live.demo.notice.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass

/**
 * 公告 消息数据结构
 */
@JsonClass(generateAdapter = true)
class Notice : INoProguard {
    var announcementList: List<NoticeContent>? = null
    var announcementMap: Map<String, Any?>? = null
    var announcementType: Int = 0 //1 normal 2 ballistic
    var bgColor: List<String>? = null //背景色
    var borderColor: List<String>? = null //边框
    var duration: Long = 0 
    var extraInfo: String = ""
    var h5Url: String = ""
    var imageDtos: List<ImageInfo>? = null
    var liveRoomNos: List<Long>? = null
    var orpheusUrl: String = ""
    var targetLiveRoomNo: Long = 0
    var type: Int = 0 //0--12

    /**
     * Each flag is recomputed on every read, so it follows later changes to type.
     */
    val isCommon: Boolean
        get() = this.type == NOTICE_TYPE.COMMON
    val isNormal: Boolean
        get() = this.type == NOTICE_TYPE.NORMAL
    /**
     * The range is inclusive, so type 12 is valid while 13 or a negative type is not.
     */
    val isValid: Boolean
        get() = this.type in NOTICE_TYPE.START..NOTICE_TYPE.END
    val isWheel: Boolean
        get() = this.type == NOTICE_TYPE.WHEEL

    interface NOTICE_TYPE {
        companion object {
            const val COMMON = 2
            const val END = 12
            const val NORMAL = 1
            const val START = 0
            const val WHEEL = 11
        }
    }

    interface ANNOCEMENT_TYPE {
        companion object {
            const val BALLISTIC = 2
            const val NORMAL = 1
        }
    }
}
