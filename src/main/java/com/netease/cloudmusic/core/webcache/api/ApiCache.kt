/*
 * Holds preloaded API results in memory, grouped by identifier and keyed by resolved URL, and
 * persists API config arrays to the core_webcache_api preferences. putResult posts its write
 * through runOnMain, and takeResult is marked @MainThread, so the unsynchronized map is written
 * and read on the main looper.
 */
package com.netease.cloudmusic.core.webcache.api

import android.content.SharedPreferences
import androidx.annotation.MainThread
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.webcache.vo.ApiResult
import h.c.a.prefs.BasePreferences
import org.json.JSONException
import org.json.JSONObject

internal class ApiCache {

    /**
     * Insertion order matters: takeResult searches identifiers in the order they were first
     * stored, and the first match wins if two identifiers hold the same URL key.
     */
    private val resultsByIdentify = LinkedHashMap<String, MutableMap<String, ApiResult>>()

    fun removeIdentify(identify: String) {
        // Clearing the removed inner map also empties any reference to it held elsewhere.
        resultsByIdentify.remove(identify)?.clear()
    }

    fun getPrefs(): SharedPreferences {
        return BasePreferences.getPreferences(AppContext.getApplication(), "core_webcache_api")
    }

    @MainThread
    fun takeResult(urlKey: String): ApiResult? {
        for (results in resultsByIdentify.values) {
            if (results.containsKey(urlKey)) {
                // Removing the entry as it is returned means each stored result is handed out only
                // once.
                return results.remove(urlKey)
            }
        }
        return null
    }

    fun saveConfig(configJSON: JSONObject) {
        val edit = getPrefs().edit()
        for (key in configJSON.keys()) {
            try {
                val urls = configJSON.getJSONArray(key)
                // Each entry is stored as the array's JSON text. A key whose value is not an array
                // throws JSONException and is skipped, and the remaining keys are still stored.
                edit.putString(key, urls.toString()).apply()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        edit.apply()
    }

    fun putResult(identify: String, urlKey: String, result: ApiResult) {
        ApiUrlHelper.runOnMain {
            // The inner map is created on the first result for an identifier, and a second result
            // for the same URL replaces the first.
            resultsByIdentify.getOrPut(identify) { mutableMapOf() }[urlKey] = result
        }
    }
}
