package com.netease.cloudmusic.core.customconfig

import retrofit2.Call
import retrofit2.http.POST

// region 配置服务接口
/**
 * 远程配置拉取接口定义。
 * 提供 v1 和 v2 两个版本的配置拉取方法。
 */
internal interface ConfigService {

    // region 公开方法
    /** 拉取 v1 版本的自定义配置 */
    @POST("middle/clientcfg/config/full/delivery")
    fun getConfig(): Call<Map<String, Any>>

    /** 拉取 v2 版本的自定义配置 */
    @POST("middle/clientcfg/config/v2/full/delivery")
    fun getConfigV2(): Call<Map<String, Any>>
    // endregion
}
// endregion
