/*
 * Implements ICustomConfig on top of AppConfigRegistry. A single fetch posts to the v1 endpoint in
 * legacy mode, or to the v2 endpoint once apps are registered, and updateConfig routes the
 * returned data either into one legacy AppCustomConfig or into each registered app's instance by
 * key. Reads go to the main app, a named app, an alias-resolved app or the legacy instance, and
 * fall back to the caller's default. Listeners added before the first update are queued and run
 * after it, while later ones run at once.
 */
package com.netease.cloudmusic.core.customconfig

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.icustomconfig.BucketInterceptor
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig
import com.netease.cloudmusic.network.INetworkService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONException

/**
 * 自定义配置中心实现。
 * 支持多 App Key 管理、配置拉取与回调、分桶拦截器等能力。
 */
internal class CustomConfigImpl() : ICustomConfig {

    // region 常量
    companion object {
        private const val TAG = "CustomConfigImpl"
    }
    // endregion

    // region 状态变量
    /** 是否已触发过配置拉取 */
    @Volatile
    private var fetched = false

    /** 配置是否已更新完成 */
    private var mUpdated = false
    // endregion

    // region 依赖
    /** 配置服务接口 */
    private val configService: ConfigService by lazy {
        val apiRetrofit = ServiceLocator.get(INetworkService::class.java).apiRetrofit
        val factory = apiRetrofit.callFactory()
        // Only an OkHttpClient call factory can take the extra network interceptor; otherwise the
        // shared Retrofit instance is used without cookie filtering. extWhiteList is read here on
        // first use, after the constructors have set it.
        if (factory is OkHttpClient) {
            val builder = factory.newBuilder()
            builder.networkInterceptors().add(ConfigRequestInterceptor(extWhiteList))
            val client = builder.build()
            ServiceLocator.get(INetworkService::class.java).apiRetrofit.newBuilder()
                .client(client).build().create(ConfigService::class.java)
        } else {
            ServiceLocator.get(INetworkService::class.java).apiRetrofit.create(ConfigService::class.java)
        }
    }

    /** 遗留模式下的自定义配置实例（兼容旧接口） */
    private var legacyAppCustomConfig = AppCustomConfig(null, null)

    /** 配置更新完成后的回调监听列表 */
    private val mListeners: MutableList<() -> Unit> = arrayListOf()

    /** 别名到 App Key 的解析器 */
    private var appKeyAlias: ConfigResolver? = null

    /** 额外白名单 Key 提供者 */
    private var extWhiteList: ConfigKeysProvider? = null
    // endregion

    // region 初始化
    /** 多 App Key + 别名解析器构造 */
    constructor(appKeyAlias: ConfigResolver?, vararg pairs: Pair<String, String>) : this() {
        // AppConfigRegistry is a process-wide object, so registering here leaves legacy mode for
        // every instance; that mode decides the endpoint and the update routing. With no pairs, it
        // stays legacy.
        this.appKeyAlias = appKeyAlias
        AppConfigRegistry.registerApps(*pairs)
    }

    /** 多 App Key + 别名解析器 + 白名单扩展构造 */
    constructor(
        extWhiteList: ConfigKeysProvider?,
        appKeyAlias: ConfigResolver?,
        vararg pairs: Pair<String, String>
    ) : this(appKeyAlias, *pairs) {
        this.extWhiteList = extWhiteList
    }
    // endregion

    // region 公开方法 - 初始化
    override fun init(music: Boolean) {
        fetch()
    }
    // endregion

    // region 公开方法 - 配置读取
    override fun <T> getMainAppCustomConfig(defaultValue: T, vararg keys: String): T {
        val mainKey = AppConfigRegistry.getMainAppKey()
        // mainAppKey is null only while no apps have been registered, so that case reads the
        // legacy config.
        return if (mainKey != null) {
            getAppCustomConfig(mainKey, defaultValue, *keys)
        } else {
            getCustomSettingConfig(defaultValue, *keys)
        }
    }

    override fun <T> getCustomSettingConfig(defaultValue: T, vararg keys: String): T {
        return this.legacyAppCustomConfig.getConfigValue(defaultValue, *keys)
    }

    override fun <T> getAppCustomConfig(appKey: String, defaultValue: T, vararg keys: String): T {
        // An app key that was never registered returns defaultValue.
        val config = AppConfigRegistry.getAppConfig(appKey)
        return if (config != null) {
            val result: T? = config.getConfigValue(defaultValue, *keys)
            result ?: defaultValue
        } else {
            defaultValue
        }
    }
    // endregion

    // region 公开方法 - 配置管理
    override fun clearConfig() {
        clearAll()
    }

    override fun addListener(listener: () -> Unit) {
        synchronized(this) {
            // The check and the add happen under the same lock that updateConfig holds while it
            // sets mUpdated and runs listeners, so a listener is either queued before that run or
            // called directly.
            if (!this.mUpdated) {
                this.mListeners.add(listener)
            } else {
                listener()
            }
        }
    }
    // endregion

    // region 公开方法 - 配置拉取
    override fun fetch() {
        synchronized(this) {
            // Only the first call sends a request; the flag is never cleared here, so later calls,
            // including init, do nothing.
            if (this.fetched) return
            this.fetched = true
        }

        val call = if (AppConfigRegistry.isLegacyMode()) configService.getConfig() else configService.getConfigV2()

        call.enqueue(object : Callback<Map<String, Any>> {
            override fun onFailure(call: Call<Map<String, Any>>, throwable: Throwable) {
                Log.e(TAG, "Get config failed cause exception", throwable)
            }

            override fun onResponse(call: Call<Map<String, Any>>, response: Response<Map<String, Any>>) {
                Log.i(TAG, "Get config response code: ${response.code()}")
                val body = if (response.isSuccessful) {
                    // When the body is null or the response failed, body holds the return value of
                    // Log.e, so the Map check below skips it.
                    response.body() ?: Log.e(TAG, "Get config failed cause null body")
                } else {
                    Log.e(TAG, "Get config failed cause response error")
                }

                if (body is Map<*, *>) {
                    val map = body as Map<String?, Any?>
                    // The code counts only when it is a Double equal to 200; any other type or
                    // value is logged as a failure.
                    val code = (map["code"] as? Double)?.toInt()
                    if (code == null || code != 200) {
                        Log.e(TAG, "Get config failed, code: $code")
                    } else {
                        val data: Any? = map["data"]
                        if (data != null) {
                            try {
                                // data is serialized to a JSON string here and parsed again with
                                // fastjson in updateConfig.
                                val jsonStr = org.json.JSONObject(data as MutableMap<Any?, Any?>).toString()
                                updateConfig(jsonStr)
                            } catch (e: JSONException) {
                                Log.e(TAG, "Get config failed cause exception", e)
                            }
                        }
                    }
                }

                // This runs on every response. After a successful update the queued listeners have
                // already been called; otherwise they are discarded without being called.
                synchronized(this@CustomConfigImpl) {
                    mListeners.clear()
                }
            }
        })
    }
    // endregion

    // region 公开方法 - 分桶/拦截器
    override fun getConfigBucket(appKey: String): Long {
        // A null or non-numeric bucket gives 0.
        return bucket?.toLongOrNull() ?: 0L
    }

    override fun getInterceptor(): Interceptor = CustomConfigInterceptor()

    override fun addBucketInterceptor(bucketInterceptor: BucketInterceptor) {
        BucketInterceptorRegistry.addInterceptor(bucketInterceptor)
    }

    override fun removeBucketInterceptor(bucketInterceptor: BucketInterceptor) {
        BucketInterceptorRegistry.removeInterceptor(bucketInterceptor)
    }
    // endregion

    // region 公开方法 - 别名解析
    /**
     * 将 keys[0] 按 "#" 拆分为 "别名#分组#key" 三段，
     * 从 [appKeyAlias] 解析出真实 app key 后，以 "分组#key" 读取对应的自定义配置；
     * 无法解析时回退到主应用配置。
     */
    override fun <T> getCustomConfigByAlias(defaultValue: T, vararg keys: String): T {
        if (keys.isEmpty()) return defaultValue

        // Example: "a#g#k" resolves alias a and reads that app with first key "g#k". A key not in
        // exactly three parts, or an alias the resolver cannot map, falls through to the main app
        // with the original keys.
        val aliasSplit = keys[0].split("#").takeIf { it.size == 3 }
        if (aliasSplit != null) {
            val (alias, configGroup, newKey) = aliasSplit
            appKeyAlias?.getConfigValue(alias)?.let { actualApp ->
                return getAppCustomConfig(
                    actualApp,
                    defaultValue,
                    *keys.toMutableList().apply { this[0] = "${configGroup}#${newKey}" }.toTypedArray(),
                )
            }
        }
        return getMainAppCustomConfig(defaultValue, *keys)
    }
    // endregion

    // region 私有方法
    private fun updateConfig(configStr: String) {
        try {
            val jsonObject = JSON.parseObject(configStr)

            if (AppConfigRegistry.isLegacyMode()) {
                legacyAppCustomConfig.replaceConfig(jsonObject)
            } else {
                for ((entryKey, entryValue) in jsonObject.entries) {
                    // Each top-level entry is treated as an app key; non-object values and keys
                    // with no registered app are skipped.
                    if (entryKey == null || entryValue !is JSONObject) continue
                    AppConfigRegistry.getAppConfig(entryKey)?.replaceConfig(entryValue)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "updateConfig error ${e.message}")
        }

        // This runs even when parsing failed above, so mUpdated still becomes true and the queued
        // listeners still fire.
        synchronized(this) {
            mUpdated = true
            mListeners.forEach { it() }
        }
    }
    // endregion
}
