/*
 * Keeps three stores for cached web resources in step: files under a base path, resource info rows
 * in a database, and preferences that map URL prefixes to resource ids. Each removal method clears
 * files, then database rows, then the preference entries whose value is one of the removed
 * resource ids. Lookups go to the database for infos and to the preferences for URL paths.
 */
package com.netease.cloudmusic.core.webcache.res.store

import android.content.Context
import com.netease.cloudmusic.core.webcache.vo.WebResInfo

class WebResManager(context: Context, basePath: String) {
    val fileStore: WebResFileStore = WebResFileStore(basePath)
    private val infoStore: WebResDao = WebResDao(WebCacheDbHelper(context))
    private val prefs: WebResPrefs = WebResPrefs()

    fun clearAll() {
        fileStore.clearCommon()
        infoStore.clearAll()
        prefs.clearAll()
    }

    fun removeApp(appId: String) {
        fileStore.clearApp(appId)
        // The resource ids that deleteAppResIds returns are used to drop the preference entries
        // that point at them.
        infoStore.deleteAppResIds(appId).let {
            prefs.removeByResIds(it)
        }
    }

    fun addResources(resources: List<Pair<String, String>>) {
        val resIds = mutableSetOf<String>()
        // Each pair's second element is treated as the resource id; the set keeps each id once
        // before the database and preference deletions.
        resources.forEach { resource ->
            fileStore.clearResource(resource.first, resource.second)
            resIds.add(resource.second)
        }
        // 删除资源信息
        infoStore.deleteResIds(resIds)
        // 删除资源Provider
        prefs.removeByResIds(resIds)
    }

    fun removeResources(resources: Set<String>) {
        resources.forEach { fileStore.clearCommonResource(it) }
        // 删除资源信息
        infoStore.deleteResIds(resources)
        // 删除资源Provider
        prefs.removeByResIds(resources)
    }

    fun getAllValues(): Set<Any?> = prefs.getAllValues()

    fun findResPath(url: String): String? {
        return prefs.findResPath(url)
    }

    fun getResInfoList(): List<WebResInfo> = infoStore.queryPreloadInfos()

    fun getResInfo(resId: String): WebResInfo? = infoStore.queryByResId(resId)

    fun saveResInfo(resInfo: WebResInfo) {
        infoStore.insertInfo(resInfo)
    }

    fun saveAll(providers: Map<String, String>) {
        prefs.saveAll(providers)
    }
}
