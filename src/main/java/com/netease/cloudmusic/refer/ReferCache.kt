/*
 * Remembers, for each event name, the last refer recorded and when, in two JSON maps backed by
 * preferences. One map is for targets that carry an element or page id; the other is for targets
 * without one and keeps only the target's class name. Each entry holds the refer key and a
 * millisecond timestamp, and the map is persisted on every write; the change listener reloads
 * whichever map's key changed. getLatestRefer picks the newest pre-buried entry, but if the
 * undefined map holds a newer entry under that same event name, it resolves the current page
 * instead.
 */
package com.netease.cloudmusic.refer

import android.content.SharedPreferences
import android.view.View
import com.netease.cloudmusic.report.tag.DataEntityManager
import com.netease.cloudmusic.datareport.event.ReferEvent
import com.netease.cloudmusic.datareport.utils.PrefsUtil
import org.json.JSONObject

class ReferCache : SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        private const val KEY_CACHE_PRE_REFER_LIST = "pre_refer_list"
        private const val KEY_CACHE_UNDEFINED_REFER_LIST = "undefine_refer_list"
        private const val KEY_REFER_KEY = "refer_key"
        private const val KEY_TIME_KEY = "time_key"
        private const val CORNER_REFER = "_ec"
    }

    private var preReferMap: JSONObject
    private var undefinedReferMap: JSONObject

    init {
        preReferMap = JSONObject(PrefsUtil.getString(KEY_CACHE_PRE_REFER_LIST, "{}"))
        undefinedReferMap = JSONObject(PrefsUtil.getString(KEY_CACHE_UNDEFINED_REFER_LIST, "{}"))
        PrefsUtil.registerListener(this, arrayListOf(KEY_CACHE_PRE_REFER_LIST, KEY_CACHE_UNDEFINED_REFER_LIST))
    }

    /**
     * An explicit refer wins, then ReferManager.getReferKey, then an empty string; a later save
     * under the same event name replaces the earlier entry in that map.
     */
    private fun saveRefer(dto: Any, eventName: String, refer: String? = null) {
        if (DataEntityManager.getElementId(dto) != null
            || DataEntityManager.getPageId(dto) != null) {
            val item = JSONObject()
            item.put(KEY_REFER_KEY, refer ?: ReferManager.getReferKey(dto) ?: "")
            item.put(KEY_TIME_KEY, System.currentTimeMillis())
            preReferMap.put(eventName, item)
            saveJson(preReferMap, KEY_CACHE_PRE_REFER_LIST)
        } else {
            val item = JSONObject()
            item.put(KEY_REFER_KEY, dto.javaClass.name)
            item.put(KEY_TIME_KEY, System.currentTimeMillis())
            undefinedReferMap.put(eventName, item)
            saveJson(undefinedReferMap, KEY_CACHE_UNDEFINED_REFER_LIST)
        }
    }

    private fun saveJson(json: JSONObject, key: String) {
        PrefsUtil.putString(key, json.toString())
    }

    /**
     * Returns the event name with the largest timestamp, or null when the map is empty; because of
     * >=, ties go to the key iterated last, and a missing time counts as 0.
     */
    private fun latestPreReferKey(): String? {
        var latestKey: String? = null
        var latestTime = Long.MIN_VALUE
        val iterator = preReferMap.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val time = preReferMap.getJSONObject(key).optLong(KEY_TIME_KEY)
            if (latestKey == null || time >= latestTime) {
                latestKey = key
                latestTime = time
            }
        }
        return latestKey
    }

    private fun reloadPreRefers() {
        preReferMap = JSONObject(PrefsUtil.getString(KEY_CACHE_PRE_REFER_LIST, "{}"))
    }

    private fun reloadUndefinedRefers() {
        undefinedReferMap = JSONObject(PrefsUtil.getString(KEY_CACHE_UNDEFINED_REFER_LIST, "{}"))
    }

    fun recordViewClick(view: View) {
        // Every click uses the same event name, so each map keeps at most one click entry, the
        // most recent one.
        saveRefer(view, CORNER_REFER)
    }

    fun recordEvent(event: ReferEvent) {
        // Events that are not refer events, or that have no target, leave both maps unchanged.
        if (event.isRefer) {
            event.getTarget()?.let { dto ->
                saveRefer(dto, event.getReferKey())
            }
        }
    }

    fun recordViewWithRefer(view: View, event: String, referFromWeb: String) {
        val resolvedRefer = ReferManager.resolveReferFromWeb(view, referFromWeb)
        saveRefer(view, event, resolvedRefer)
    }

    /**
     * Only the stored strings are reset; the maps in memory are replaced only when the change
     * listener reloads them.
     */
    fun clearRefers() {
        PrefsUtil.putString(KEY_CACHE_PRE_REFER_LIST, "{}")
        PrefsUtil.putString(KEY_CACHE_UNDEFINED_REFER_LIST, "{}")
    }

    fun getLatestRefer(): String? {
        try {
            val latestUndefinedRefer = getLatestUndefinedRefer()
            if (latestUndefinedRefer != null) {
                // 如果存在没有元素id和页面id的钩子埋点的refer，取当前页面作为refer
                return ReferManager.resolveRefer(ReferManager.getCurrentPage(), null)
            }

            // 取最后写入的预埋refer
            // The entry with the newest timestamp is treated as the most recent entry.
            val latestPreKey: String? = latestPreReferKey()
            return latestPreKey?.let {
                // getString throws if the entry has no refer_key, and the catch below turns that
                // into null.
                preReferMap.getJSONObject(it).getString(KEY_REFER_KEY)
            }
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * 获取最近的refer，如果晚于同名的预埋refer，
     * 则该refer源于没有页面id和元素id的事件
     */
    fun getLatestUndefinedRefer(): String? {
        try {
            // 取最后写入的预埋refer
            val latestPreKey: String? = latestPreReferKey()

            if (latestPreKey != null) {
                // getJSONObject throws when the undefined map has no entry for this event name, so
                // that case, like any parse error, returns null. Example: a pre entry at 100 and
                // an undefined entry at 150 under the same name returns the stored class name; an
                // undefined entry at 90 returns null.
                val undefinedRefer = undefinedReferMap.getJSONObject(latestPreKey)
                val preRefer = preReferMap.getJSONObject(latestPreKey)
                return if (undefinedRefer.getLong(KEY_TIME_KEY) > preRefer.getLong(KEY_TIME_KEY)) {
                    undefinedRefer.getString(KEY_REFER_KEY)
                } else {
                    null
                }
            }
        } catch (e: Exception) {

        }
        return null
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (key == KEY_CACHE_PRE_REFER_LIST) {
            reloadPreRefers()
        } else if (key == KEY_CACHE_UNDEFINED_REFER_LIST) {
            reloadUndefinedRefers()
        }
    }
}
