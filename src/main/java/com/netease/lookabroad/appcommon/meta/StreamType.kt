/*
 * Numeric stream codes, 1 for video and 2 for audio; desc is not kept as a property.
 */
package com.netease.lookabroad.appcommon.meta

enum class StreamType(val type: Int, desc: String) {
    VIDEO(1, "视频"), AUDIO(2, "音频")
}
