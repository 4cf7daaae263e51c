package com.netease.cloudmusic.network.throttle

/**
 * 限流配置项
 */
class ThrottleConfig(
    val enabled: Boolean = false,       // 是否激活限流
    val name: String? = null            // 限流配置名称
)
