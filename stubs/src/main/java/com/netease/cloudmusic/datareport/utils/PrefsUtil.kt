/*
 * Stand-in for the maker's data-report SDK preference helper (not available): the report layer's
 * own SharedPreferences file ("datareport_prefs"), with string reads/writes and change listeners
 * for named keys.
 */
package com.netease.cloudmusic.datareport.utils

import android.content.Context
import android.content.SharedPreferences
import com.netease.cloudmusic.common.AppContext

object PrefsUtil {
    private const val NAME = "datareport_prefs"

    // SharedPreferences holds its listeners weakly; the wrappers are kept here for their owners.
    private val listeners = ArrayList<SharedPreferences.OnSharedPreferenceChangeListener>()

    private fun prefs(): SharedPreferences =
        AppContext.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String, defValue: String): String = prefs().getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(key: String, value: String) {
        prefs().edit().putString(key, value).apply()
    }

    /** Calls [listener] when one of [keys] changes in the report preferences. */
    @JvmStatic
    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener, keys: List<String>) {
        val filtered = SharedPreferences.OnSharedPreferenceChangeListener { p, key ->
            if (key in keys) listener.onSharedPreferenceChanged(p, key)
        }
        synchronized(listeners) { listeners.add(filtered) }
        prefs().registerOnSharedPreferenceChangeListener(filtered)
    }
}
