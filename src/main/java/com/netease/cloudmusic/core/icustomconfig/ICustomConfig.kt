/*
 * Declares the contract for a custom-configuration service: init, fetch and clear, an OkHttp
 * interceptor, change listeners, bucket interceptors and typed value lookups.
 */
package com.netease.cloudmusic.core.icustomconfig

import com.netease.cloudmusic.INoProguard
import okhttp3.Interceptor

interface ICustomConfig : INoProguard {
    fun init(music: Boolean)
    fun fetch()
    fun getInterceptor(): Interceptor
    fun clearConfig()
    fun addListener(listener: () -> Unit)
    fun removeBucketInterceptor(bucketInterceptor: BucketInterceptor)
    fun addBucketInterceptor(bucketInterceptor: BucketInterceptor)
    /**
     * Each typed getter takes a fallback of type T, which also fixes the result type, followed by
     * a variable-length list of keys.
     */
    fun <T> getAppCustomConfig(appKey: String, defaultValue: T, vararg keys: String): T
    fun getConfigBucket(appKey: String): Long
    fun <T> getMainAppCustomConfig(defaultValue: T, vararg keys: String): T
    fun <T> getCustomSettingConfig(defaultValue: T, vararg keys: String): T
    fun <T> getCustomConfigByAlias(defaultValue: T, vararg keys: String): T
}
