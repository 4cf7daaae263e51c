/*
 * Stores URL base prefixes as keys and resource ids as values in a lazily opened preferences file,
 * and turns a URL into a resource id plus relative path by matching a stored prefix.
 */
package com.netease.cloudmusic.core.webcache.res.store

import com.netease.cloudmusic.common.AppContext
import h.c.a.prefs.BasePreferences

class WebResPrefs {
    companion object {
        private const val RES_PREFS = "web_res_url_resid"
    }

    /**
     * The preferences file is opened only on first use.
     */
    private val prefsLazy = lazy { BasePreferences.getPreferences(AppContext.getApplication(), RES_PREFS) }

    private fun prefs() = prefsLazy.value

    fun clearAll() {
        prefs().edit().clear().apply()
    }

    fun saveAll(providers: Map<String, String>) {
        prefs().edit().apply {
            providers.forEach {
                putString(it.key, it.value)
            }
        }.apply()
    }

    fun getAllValues(): Set<Any?> {
        return prefs().all.values.toSet()
    }

    fun findResPath(url: String): String? {
        var value: String? = null
        // The first stored prefix that the URL starts with is used, so map iteration order decides
        // between overlapping prefixes.
        val provider = prefs().all.entries.find { entry -> url.startsWith(entry.key) }
        if (provider != null) {
            val resId = provider.value
            val basePath = provider.key
            val baseLen = basePath.length
            var paramsIndex = url.indexOf("?")
            // If there is no '?', or it lies inside the prefix, the path runs to the end of the
            // URL: prefix h/app with URL h/app/x.js?v=1 gives /x.js, so id r1 yields r1/x.js.
            if (paramsIndex < baseLen) paramsIndex = url.length
            var resPath = url.substring(baseLen, paramsIndex)
            if (resPath.isEmpty()) {
                // url刚好是给定的基路径，App需要加载index.html
                resPath = "/index.html"
            } else if (!resPath.startsWith("/")) {
                // 给定基路径不以/结尾，需要补全
                resPath = "/$resPath"
            }
            value = "$resId$resPath"
        }
        return value
    }

    fun removeByResIds(resIds: Set<String>) {
        prefs().edit().apply {
            // Every key whose stored value equals any given id is removed, and all removals are
            // applied together.
            prefs().all.forEach { entry ->
                val key = entry.key
                if (resIds.any { it == entry.value }) {
                    remove(key)
                }
            }
        }.apply()
    }
}
