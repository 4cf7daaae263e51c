/*
 * Moshi-mapped image entry of a notice: two ratios, a location type and a URL.
 */
package com.netease.cloudmusic.live.demo.notice.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ImageInfo : INoProguard {
    var imgRatio: Float = 0.0f
    var locationType: Int = 0

    var sizeRatio: Float = 0.0f  // 指定图片大小比例
    var url: String = ""
}
