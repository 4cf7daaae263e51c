/*
 * Holds an animation asset's md5 and url and sets type each time url is assigned; only md5 is a
 * constructor property, so equals, hashCode and copy ignore url, type and bottom.
 */
package com.netease.play.gift.meta

import android.text.TextUtils
import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * 礼物动画资源结构
 */
data class AnimResource(
    var md5: String = ""
) : Serializable, INoProguard {

    var url: String = ""
        set(value) {
            field = value
            // 根据资源后缀推断动画类型：7 图片、6 视频、2 lottie、0 未知
            type = if (!TextUtils.isEmpty(url)) {
                // Checks run in order on substrings found anywhere in the url, so "a.png.mp4"
                // gives 7.
                when {
                    value.contains(".webp") or value.contains(".png") -> 7
                    value.contains(".mp4") -> 6
                    value.contains(".lottie") -> 2
                    else -> 0
                }
            } else {
                0
            }
        }

    var bottom: Int = 0

    var type: Int = 0

    fun hasAnim() = !TextUtils.isEmpty(url) && type != 0

    fun isKnown() = type != 0

    /**
     * A bottom of 35 gives 0.35, and 150 is clamped to 1.
     */
    val bottomF: Float get() = bottom.toFloat().div(100).coerceAtLeast(0F).coerceAtMost(1F)

}
