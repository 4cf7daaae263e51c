package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.common.fragment.DataSource

/**
 * Mic 的麦序状态
 *
 * @property index 麦序
 * @property muted 是否静音
 * @property enabled 是否可用
 * @property speaking 是否在说话
 */
data class MicStatus(
    val index: Int,
    val muted: Boolean,
    val speaking: Boolean,
    val enabled: Boolean = true,
    val state: DataSource.Status = DataSource.Status.SUCCESS
)
