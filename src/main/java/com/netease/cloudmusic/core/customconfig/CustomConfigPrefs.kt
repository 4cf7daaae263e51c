/*
 * Holds the config feature's state in one lazily opened preferences file: a shared bucket string
 * and, for each app key, a config string and an integer version. Those are stored under the key
 * with "config" or "version" appended, and a null appKey becomes an empty prefix. Writes use
 * apply().
 */
@file:JvmName("CustomConfigPrefs")

package com.netease.cloudmusic.core.customconfig

import android.content.SharedPreferences
import h.c.a.prefs.BasePreferences
import com.netease.cloudmusic.common.AppContext

fun clearAll() {
    prefs.edit().clear().apply()
}

/**
 * Opened on first access, so AppContext must already return a context by then.
 */
private val prefs by lazy { BasePreferences.getPreferences(AppContext.getContext(), "com.netease.cloudmusic.core.customconfig.CUSTOMCONFIG") as BasePreferences }

val bucket
    get() = prefs.getString(sKey, null)

/**
 * 获取appKey对应的Config
 * 读取失败返回"{}"
 */
fun getConfig(appKey: String?): String = prefs.getString("${appKey ?: ""}config", "{}") ?: "{}"

fun getVersion(appKey: String?): Int {
    return prefs.getInt("${appKey ?: ""}version", 0)
}

fun saveConfigAndVersion(appKey: String?, config: String, version: Int) {
    prefs.edit().putString("${appKey ?: ""}config", config).putInt("${appKey ?: ""}version", version).apply()
}

fun saveBucket(bucket: String) {
    prefs.edit().putString(sKey, bucket).apply()
}

fun saveConfig(appKey: String?, config: String) {
    prefs.edit().putString("${appKey ?: ""}config", config).apply()
}

fun registerVersionListener(appKey: String?, listener: SharedPreferences.OnSharedPreferenceChangeListener) {
    // The listener is registered only for that key's version entry, so config-only saves do not
    // trigger it.
    prefs.registerListenerForKeys(listener, arrayListOf("${appKey ?: ""}version"))
}

private const val sKey = "MConfig#bucket"
