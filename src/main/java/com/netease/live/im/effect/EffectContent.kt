/*
 * Contract for an effect message: contents can be ordered through compareTo, and each names a
 * target id and the time it happened.
 */
package com.netease.live.im.effect

import com.netease.cloudmusic.INoProguard

/**
 * 动效消息
 *
 */
interface EffectContent : Comparable<EffectContent>, INoProguard {
    override fun compareTo(other: EffectContent): Int

    /**
     * 消息包含的目标id
     */
    fun targetId(): String

    /**
     * 发生时间
     */
    fun timestamp(): Long
}
