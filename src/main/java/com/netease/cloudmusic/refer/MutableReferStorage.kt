/*
 * Keeps a bounded stack of recent refer strings as a JSON array in preferences. Each element is a
 * one-key object that maps the string to itself. recordRefer pushes onto the tail, or pops back to
 * the string when it is already present, and then writes the array out. getRecentRefers reads from
 * the tail so the newest come first. The registered change listener reloads the array whenever the
 * stored key changes.
 */
package com.netease.cloudmusic.refer

import android.content.SharedPreferences
import com.netease.cloudmusic.datareport.inner.DataReportInner
import com.netease.cloudmusic.datareport.utils.PrefsUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * 读取和保存历史路径的存储器
 */
class MutableReferStorage : SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        private const val KEY_MUTABLE_REFER = "mutable_refer_storage"
    }

    /**
     * Ordered oldest first; because each element's single key equals its value, has(entity) works
     * as a membership test.
     */
    private var referArray: JSONArray

    init {
        referArray = JSONArray(PrefsUtil.getString(KEY_MUTABLE_REFER, "[]"))
        PrefsUtil.registerListener(this, arrayListOf(KEY_MUTABLE_REFER))
    }

    private fun persist() {
        PrefsUtil.putString(KEY_MUTABLE_REFER, referArray.toString())
    }

    /**
     * 清理历史refer
     */
    fun clear() {
        PrefsUtil.putString(KEY_MUTABLE_REFER, "[]")
    }

    /**
     * Returns up to maxCount stored strings, newest first; for example, [A,B,C] with max 2 gives
     * ["C","B"], and any parse or type error yields "[]".
     */
    fun getRecentRefers(): String {
        val max = DataReportInner.getInstance().configuration.extraProvider.maxCount
        if (max == 0) {
            // 关闭了历史路径的抽象支持
            return "[]"
        }
        try {
            val result = JSONArray()
            // 由于入栈和出栈时分别在尾部增加和删除元素，因此，这里以它的相反方向遍历，才能读到最新写入的数据
            for (i in referArray.length() - 1 downTo 0) {
                if (result.length() >= max) {
                    return result.toString()
                }
                val item = referArray.getJSONObject(i)
                // An empty object has no names, so it is skipped and does not count toward max.
                val objKeys = item.names() ?: continue
                val key = objKeys.getString(0)
                result.put(item[key])
            }
            return result.toString()
        } catch (e: Exception) {
            return "[]"
        }
    }

    fun recordRefer(entity: String?) {
        val max = DataReportInner.getInstance().configuration.extraProvider.maxCount
        if (max == 0) {
            // 关闭了历史路径的抽象支持
            return
        }
        if (entity == null) {
            return
        }
        try {
            if (entity.contains("[s]")) {
                // 带有[s]标记时清空所有历史路径
                for (i in 0 until referArray.length()) {
                    referArray.remove(0)
                }
            }
            var hit = false
            if (referArray.length() > 0) {
                // 可能命中预期的历史路径，恢复上次看到的历史路径，而不是重新建立
                for (i in referArray.length() - 1 downTo 0) {
                    val item = referArray.getJSONObject(i)
                    if (item.has(entity)) {
                        hit = true
                        break
                    }
                }
            }
            // Example: [A,B,C] with entity B pops C, leaving [A,B]; the matched element stays and
            // nothing is appended.
            if (hit) {
                while (referArray.length() > 0) {
                    // 只能依次把之前看过的历史路径删除
                    val item = referArray.getJSONObject(referArray.length() - 1)
                    if (item.has(entity)) {
                        // 把之前看过的历史路径删除后，当前的历史路径变为尾部
                        break
                    }
                    referArray.remove(referArray.length() - 1)
                }
            } else {
                // 不存在可以恢复路径的case，此时在尾部追加当前路径，超出上限时删除最早的路径
                val item = JSONObject()
                item.put(entity, entity)
                referArray.put(item)
                // With max 3, [A,B,C] plus D becomes [B,C,D]; each call drops at most one element.
                if (referArray.length() > max) {
                    referArray.remove(0)
                }
            }
            persist()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (key == KEY_MUTABLE_REFER) {
            referArray = JSONArray(PrefsUtil.getString(KEY_MUTABLE_REFER, "[]"))
        }
    }
}
