package com.netease.lookabroad.home.message

/**
 * Defaults give type 0 with count 0, which means no red dot.
 */
data class MessageTabRedDotData(
    val redDotType: Int = 0,
    val redDotCount: Long = 0
) {

    companion object {

        //无红点
        const val RED_DOT_TYPE_NONE = 0

        //有红点
        const val RED_DOT_TYPE_COUNT = 1
    }
}
