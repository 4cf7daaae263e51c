package com.netease.cloudmusic.core.customconfig

/**
 * 应用配置注册表，统一管理多个 App 及其自定义配置实例。
 *
 * 支持传统模式（默认应用）和多应用模式，
 * 可通过 [registerApps] 注册应用列表并切换为多应用模式。
 */
internal object AppConfigRegistry {

    // region 状态变量
    /** 应用配置映射表，key 为 appKey，value 为对应的 [AppCustomConfig] 实例 */
    val appConfigs: MutableMap<String, AppCustomConfig> = mutableMapOf()

    /** 主应用的 appKey，用于获取默认/主配置实例 */
    private var mainAppKey: String? = null

    /** 是否处于传统模式。true 表示尚未通过 [registerApps] 注册任何应用 */
    private var legacyMode: Boolean = true
    // endregion

    // region 公开方法
    fun getAppConfig(appKey: String): AppCustomConfig? = appConfigs[appKey]

    fun registerApps(vararg pairs: Pair<String, String>) {
        if (pairs.isNotEmpty()) {
            // Only the first pair's key is used as the main app key. A later call with pairs
            // replaces it and replaces any existing entries with the same key.
            mainAppKey = pairs[0].first
            legacyMode = false
            for (item in pairs) {
                // Each AppCustomConfig registers its prefs listener when it is constructed.
                appConfigs[item.first] = AppCustomConfig(item.first, item.second)
            }
        }
    }

    fun isLegacyMode() = legacyMode

    fun getMainAppKey() = mainAppKey
    // endregion
}
