/*
 * Holds one app key's remote configuration as a lazily parsed JSONObject and serves nested lookups
 * from it. Reads go through loadConfig, which reparses the stored text whenever the version seen
 * by the preference listener differs from the version the cache was built for. replaceConfig swaps
 * the cache and persists the text without touching version numbers, while saveConfig(value,
 * version) persists both and marks the cache current. The cache, the version fields and the
 * listener update all synchronize on the instance, and both write paths end in a package-scoped
 * change broadcast.
 */
package com.netease.cloudmusic.core.customconfig

import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.statistic.IStatistic

/**
 * 单个 App Key 的自定义配置管理类。
 *
 * 负责持有该 [appKey] 对应的远程配置数据，并通过 [preferenceListener]
 * 在 SharedPreferences 变化时重新读取版本号，以便在配置更新时刷新内存缓存。
 *
 * @property appKey 应用标识，用于从 [CustomConfigPrefs] 中读写该应用的配置与版本号
 * @property alias 注册时与 appKey 成对传入的名称（可为空）
 */
internal class AppCustomConfig(private val appKey: String?, val alias: String?) {

    // region 常量
    companion object AppConfigCompanion {
        private const val TAG = "AppCustomConfig"
    }
    // endregion

    // region 状态变量
    /** 当前配置版本号，用于与缓存版本比对以判断是否需要重新加载配置 */
    private var version: Int? = null

    /** 内存中的配置缓存，避免重复从 SP 解析 JSON */
    private var cachedConfig: JSONObject? = null

    /** 配置缓存对应的版本号，与 [version] 不一致时触发重新加载 */
    private var cachedVersion: Int? = null

    /**
     * SharedPreferences 变更监听器。
     * 变更时重新读取该 appKey 的版本号并同步到内存中的 [version] 字段。
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        synchronized(this) {
            // The listener ignores which preference changed, so any change re-reads the version,
            // and a value different from cachedVersion makes the next loadConfig reparse; `this`
            // is the outer instance, so this shares the lock with the other methods.
            version = readVersion()
        }
    }
    // endregion

    // region 初始化
    init {
        registerVersionListener(appKey, preferenceListener)
    }
    // endregion

    // region 公开方法
    fun <T> getConfigValue(defaultValue: T, vararg keys: String): T {
        var current: JSONObject? = this.loadConfig()
        val lastIndex = keys.size - 1

        // An empty keys array returns defaultValue, though the config has already been loaded
        // above.
        if (lastIndex < 0) return defaultValue

        var index = 0
        // Every key except the last selects a nested object: keys ("a","b","c") read config.a,
        // then .b, then value c, and a missing a or b returns defaultValue.
        while (index != lastIndex) {
            current = current?.getJSONObject(keys[index])
            index += 1
            if (current == null) return defaultValue
        }

        return (current?.get(keys[index]) as? T) ?: defaultValue
    }

    fun replaceConfig(config: JSONObject) {
        synchronized(this) {
            cachedConfig = config
            val configStr = config.toString()
            // The version fields are left unchanged, so this cache stays in use until the stored
            // version changes.
            saveConfig(appKey, configStr)
        }
        sendChangeBroadcast()
    }

    fun readVersion(): Int {
        return getVersion(appKey)
    }

    fun saveConfig(value: String, versionToWrite: Int) {
        try {
            synchronized(this) {
                // Parsing comes first, so malformed text throws before any field, storage or
                // broadcast changes, and only the error is logged.
                this.cachedConfig = JSON.parseObject(value)
                ServiceLocator.get(IStatistic::class.java).logDevBI(
                    "test_sdk_customconfig",
                    "action", "updateConfig",
                    "appKey", this.appKey,
                    "version", versionToWrite
                )
                // Setting version and cachedVersion to the same value keeps loadConfig from
                // reparsing the object that was just cached.
                version = versionToWrite
                cachedVersion = versionToWrite
                saveConfigAndVersion(appKey, value, versionToWrite)
                sendChangeBroadcast()
            }
        } catch (e: Exception) {
            ServiceLocator.get(IStatistic::class.java).logDevBI(
                "test_sdk_customconfig",
                "action", "updateConfigError",
                "appKey", this.appKey,
                "message", e.message
            )
            Log.e(TAG, "updateConfig error ${e.message}")
        }
    }

    /**
     * 发送配置变更广播，通知监听者该 appKey 的配置已更新。
     * 广播附带 appKey 信息，并限定为当前应用包名内广播。
     */
    fun sendChangeBroadcast() {
        val application = AppContext.getInstance()
        val intent = Intent("com.netease.cloudmusic.action.CUSTOM_CONFIG_CHANGE").apply {
            putExtra("config_app_key", appKey)
            setPackage(AppContext.getInstance().packageName)
        }
        application.sendBroadcast(intent)
    }
    // endregion

    // region 私有方法
    private fun loadConfig(): JSONObject {
        synchronized(this) {
            // Both fields start null, so the first call always parses; later calls reparse only
            // after version moves away from cachedVersion.
            if (cachedConfig == null || cachedVersion != version) {
                cachedVersion = version
                cachedConfig = JSON.parseObject(getConfig(appKey))
            }
            return cachedConfig!!
        }
    }
    // endregion
}
