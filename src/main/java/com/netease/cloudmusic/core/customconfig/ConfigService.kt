package com.netease.cloudmusic.core.customconfig

import j.a0.o
import j.d_2

// region 配置服务接口
/**
 * 远程配置拉取接口定义。
 * 提供 v1 和 v2 两个版本的配置拉取方法。
 */
internal interface ConfigService {

    // region 公开方法
    /** 拉取 v1 版本的自定义配置 */
    @o("middle/clientcfg/config/full/delivery")
    fun getConfig(): d_2<Map<String, Any>>

    /** 拉取 v2 版本的自定义配置 */
    @o("middle/clientcfg/config/v2/full/delivery")
    fun getConfigV2(): d_2<Map<String, Any>>
    // endregion
}
// endregion
