/*
 * One styled line of notice text: alpha, a bold flag, a color string and the content itself.
 */
package com.netease.cloudmusic.live.demo.notice.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NoticeContent : INoProguard {
    var alpha: Float = 0f
    var bold: Boolean = false
    var color: String = ""
    var content: String = ""    // 公告内容
}
