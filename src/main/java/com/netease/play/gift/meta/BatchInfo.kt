/*
 * Batch-send settings: level, count, remark, show time and an optional AnimResource, with hasAnim
 * delegating to that resource.
 */
package com.netease.play.gift.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * 批量发送的动画资源结构
 */
data class BatchInfo(
    /**
     * 动画等级配置
     */
    var level: Int = 0,
    /**
     * 礼物展示的份数
     */
    var num: Int = 0,
    /**
     * 暗号文案
     */
    var remark: String = "",
    /**
     * 展示时间
     */
    var showTime: Long = 0,

    /**
     * 动画资源信息
     */
    var commonMaterialFile: AnimResource? = null
) : Serializable, INoProguard {

    /**
     * A missing commonMaterialFile counts as no animation.
     */
    fun hasAnim(): Boolean = commonMaterialFile?.hasAnim() ?: false
}
