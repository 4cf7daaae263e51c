/*
 * Fetches the server's resource list for one platform, compares it with the resources held in
 * WebResManager, and queues downloads for new or changed entries. run calls loadResLists, which
 * reads the local list first; fetchResList then parses the response into FastWebResInfo and
 * SplitInfo objects, and uploadApiConfigs hands every page's API config to WebViewApiCacheManager.
 * run stores the split info as JSON in WebCachePrefs, marks each latest entry as unchanged or
 * changed by version, and sends the ones to load through buildWebResInfo to startLoad in
 * ResLoadTask. Domain mappings are saved afterwards, and local resources missing from the list are
 * removed.
 */
package com.netease.cloudmusic.core.webcache.res.load

import android.content.Context
import android.util.Log
import com.netease.cloudmusic.core.webcache.api.ApiAgent
import com.netease.cloudmusic.core.webcache.api.ApiBaseUrl
import com.netease.cloudmusic.core.webcache.api.WebViewApiCacheManager
import com.netease.cloudmusic.core.webcache.res.WebCachePrefs
import com.netease.cloudmusic.core.webcache.res.WebResRequest
import com.netease.cloudmusic.core.webcache.res.store.WebResManager
import com.netease.cloudmusic.core.webcache.vo.ApiConfig
import com.netease.cloudmusic.core.webcache.vo.AppJson
import com.netease.cloudmusic.core.webcache.vo.DiffBean
import com.netease.cloudmusic.core.webcache.vo.FastWebResInfo
import com.netease.cloudmusic.core.webcache.vo.PageConfig
import com.netease.cloudmusic.core.webcache.vo.SplitInfo
import com.netease.cloudmusic.core.webcache.vo.UrlBean
import com.netease.cloudmusic.core.webcache.vo.WebResInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Overrides run rather than prepareLoad, so the inherited run and its state-2 handling are not
 * used by this task.
 */
internal class FastPreLoadTask(context: Context,
                               private val platform: String,
                               cache: WebResManager) : ResLoadTask(context, cache) {

    companion object {
        private const val TAG = "FastPreLoadTask"
    }

    /**
     * Returns the parsed list only when the HTTP call succeeds and the JSON code is 200. Every
     * other outcome, including any exception thrown while parsing, is logged and yields null, and
     * run then skips all loading and deletion.
     */
    private fun fetchResList(): FastResListData? {
        var data: FastResListData? = null

        try {
            val network = WebResRequest("https://${ApiBaseUrl.getBaseUrl()}/api/webcache/reslist/v2?platform=$platform&resType=1,2,3")
            val response = network.execute3()

            if (response.isSuccessful) {
                val json = JSONObject(response.body().string())
                // getInt throws when code is missing or not numeric; the catch block below turns
                // that into a null result.
                val code = json.getInt("code")

                if (code == 200) {
                    // Interception is switched on as soon as code 200 arrives, before the data is
                    // parsed, so it stays on even if a later parse step throws and null is
                    // returned.
                    WebCachePrefs.setInterceptOpen(true)

                    val dataJson = json.getJSONObject("data")
                    // Absent arrays and objects fall back to empty ones throughout, so a missing
                    // field gives an empty list or map; getJSONObject and getString on elements
                    // still throw when an element has the wrong type.
                    val resInfosArray = dataJson.optJSONArray("resInfos") ?: JSONArray()
                    val fastPlt = dataJson.optString("platform")

                    val fastSplit: MutableMap<String, SplitInfo> = mutableMapOf()
                    val apiConfigJson = dataJson.optJSONObject("apiConfig")
                    // The data-level apiConfig object goes to ApiAgent whole, separately from the
                    // per-resource apiConfig arrays parsed below.
                    apiConfigJson?.let {
                        ApiAgent.saveApiConfigInternal(it)
                    }
                    val splitJson = dataJson.optJSONObject("splitInfo") ?: JSONObject()
                    val resInfos: MutableList<FastWebResInfo> = mutableListOf()
                    val resInfosLength = resInfosArray.length()

                    for (i in 0 until resInfosLength) {
                        val resJson = resInfosArray.getJSONObject(i)
                        val fullMd5 = resJson.optString("fullMd5")
                        val fullUrl = resJson.optString("fullUrl")

                        val domainsArray = resJson.optJSONArray("domains") ?: JSONArray()
                        val domains: MutableList<String> = mutableListOf()
                        val domainsLength = domainsArray.length()
                        for (j in 0 until domainsLength) {
                            val domain = domainsArray.getString(j)
                            domains.add(domain)
                        }

                        val resId = resJson.optString("resID")
                        // An empty or missing appID becomes null, and startLoad then unpacks into
                        // fileStore.commonResPath instead of a package-specific resPath.
                        val pkgId = resJson.optString("appID", "").let {
                            if (it != "") it else null
                        }
                        val resVersion = resJson.optString("resVersion")

                        // Diffs are keyed by version: buildWebResInfo looks them up with the local
                        // resVersion, so a local version "3" picks the entry stored under key "3".
                        val diffsJson = resJson.optJSONObject("diffs") ?: JSONObject()
                        val diffMap: MutableMap<String, DiffBean> = mutableMapOf()
                        diffsJson.keys().forEach {
                            val subDiffsJson = diffsJson.getJSONObject(it)
                            val diff = DiffBean(subDiffsJson.optString("diffUrl"),
                                    subDiffsJson.optString("diffMd5"))
                            diffMap[it] = diff
                        }

                        val apiJsonArray = resJson.optJSONArray("apiConfig") ?: JSONArray()
                        val pageList: MutableList<PageConfig> = mutableListOf()
                        val apiJsonArrayLength = apiJsonArray.length()
                        for (j in 0 until apiJsonArrayLength) {
                            // The version parsed here is later overwritten by uploadApiConfigs
                            // with the owning resource's resVersion.
                            val apiJson = PageConfig()
                            val apiObject = apiJsonArray.getJSONObject(j)
                            apiJson.version = apiObject.optString("version")
                            apiJson.page = apiObject.optString("page")
                            val arr = apiObject.optJSONArray("apiList") ?: JSONArray()
                            val apiList: MutableList<ApiConfig> = mutableListOf()
                            val arrLength = arr.length()
                            for (k in 0 until arrLength) {
                                val itemJson = arr.getJSONObject(k)
                                val itemData = ApiConfig()
                                itemData.url = itemJson.optString("url")
                                itemData.method = itemJson.optString("method")
                                // Params are flattened into a string-to-string map; a missing
                                // params object gives an empty map.
                                val paramsJson = itemJson.optJSONObject("params") ?: JSONObject()
                                val paramsMap: MutableMap<String, String> = mutableMapOf()
                                paramsJson.keys().forEach {
                                    paramsMap[it] = paramsJson.getString(it)
                                }
                                itemData.params = paramsMap
                                apiList.add(itemData)
                            }

                            apiJson.apiList = apiList
                            pageList.add(apiJson)
                        }

                        // A missing state becomes -1, which run treats like 1; run overwrites
                        // state with 0 or 1 for any resource that also exists locally.
                        val state = resJson.optInt("state", -1)

                        val resInfo = FastWebResInfo(fullMd5, fullUrl, domains, resId, resVersion, diffMap, pageList, pkgId, state)
                        resInfos.add(resInfo)
                    }

                    // Each splitInfo key becomes a fastSplit entry holding its url pages,
                    // basePkgId and baseversion; missing strings become empty through optString.
                    splitJson.keys().forEach {
                        val childSplit = splitJson.getJSONObject(it)
                        val appJson = childSplit.optJSONObject("appJson") ?: JSONObject()
                        val appBasePkgId = childSplit.optString("basePkgId")
                        val appVersion = childSplit.optString("baseversion")
                        val urlsJson = appJson.optJSONArray("urls") ?: JSONArray()
                        val urls: MutableList<UrlBean> = mutableListOf()
                        val urlsJsonLength = urlsJson.length()

                        for (i in 0 until urlsJsonLength) {
                            val urlItem = urlsJson.getJSONObject(i)
                            val page = urlItem.optString("page")
                            val urlList: MutableList<String> = mutableListOf()
                            val listJson = urlItem.optJSONArray("list") ?: JSONArray()
                            val listJsonLength = listJson.length()
                            for (j in 0 until listJsonLength) {
                                val path = listJson.getString(j)
                                urlList.add(path)
                            }
                            urls.add(UrlBean(page, urlList))
                        }

                        fastSplit[it] = SplitInfo(AppJson(urls), appBasePkgId, appVersion)
                    }

                    data = FastResListData(resInfos, fastPlt, fastSplit)
                } else {
                    // Code 402 turns interception off; 401 also turns it off and clears the whole
                    // cache; any other code logs the server message, and a missing message throws
                    // into the catch.
                    if (code == 402) {
                        WebCachePrefs.setInterceptOpen(false)
                    } else if (code == 401) {
                        WebCachePrefs.setInterceptOpen(false)
                        cache.clearAll()
                    } else {
                        Log.e(TAG, "code: $code, message: ${json.getString("message")}")
                    }
                }
            } else {
                Log.e(TAG, "Response failed.")
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "Exception")
        }

        return data
    }

    private fun loadResLists(): Pair<List<WebResInfo>, FastResListData?> {
        // The local list is read before the fetch, so a 401 that clears the cache does not change
        // this snapshot; run then does nothing because the fetch returned null.
        val localResList = cache.getResInfoList()
        val latestResList = fetchResList()
        // API configs are pushed as soon as the fetch succeeds, even when the resource list is
        // empty and run loads nothing.
        uploadApiConfigs(latestResList?.resInfos)
        return Pair(localResList, latestResList)
    }

    /**
     * Marks every fetched resource as needing preload and stamps each of its page configs with the
     * resource's resVersion before passing the combined list on; a null list changes nothing,
     * while an empty one sends an empty list.
     */
    private fun uploadApiConfigs(resList: List<FastWebResInfo>?) {
        if (resList == null) {
            return
        }
        val configurations = ArrayList<PageConfig>()
        resList.forEach {
            it.isNeedPreload = true
            it.apiConfig?.let { apiConfig ->
                apiConfig.forEach { config ->
                    config.version = it.resVersion
                }
                configurations.addAll(apiConfig)
            }
        }
        WebViewApiCacheManager.getInstance().setApiConfig(configurations)
    }

    /**
     * Copies the latest entry's fields for startLoad. Diff URL and MD5 are assigned only when a
     * local copy exists and diffs has an entry under that local version; startLoad takes the patch
     * path only when diffUrl is non-null and the local tar exists.
     */
    private fun buildWebResInfo(latestResData: FastWebResInfo, localResData: WebResInfo?): WebResInfo {
        val webResInfo = WebResInfo()
        webResInfo.resID = latestResData.resID
        webResInfo.resVersion = latestResData.resVersion
        webResInfo.apiConfig = latestResData.apiConfig
        webResInfo.domains = latestResData.domains
        webResInfo.fullMd5 = latestResData.fullMd5
        webResInfo.fullUrl = latestResData.fullUrl
        webResInfo.appID = latestResData.appID
        webResInfo.isNeedPreload = latestResData.isNeedPreload

        localResData?.let {
            val diff = latestResData.diffs?.get(it.resVersion)
            diff?.let { item ->
                webResInfo.diffUrl = item.diffUrl
                webResInfo.diffMd5 = item.diffMd5
            }
        }

        return webResInfo
    }

    override fun run() {
        val resLists = loadResLists()
        resLists?.let {
            val latestList = it.second?.resInfos
            // A failed or empty response never deletes local resources, because everything below
            // needs a non-empty latest list.
            if ((latestList != null) && latestList.isNotEmpty()) {
                val localList = it.first
                val domainsMap: MutableMap<String, String> = mutableMapOf()
                val deleteList: HashSet<String> = hashSetOf()

                val latestListSplit = it.second?.splitInfo
                if (latestListSplit != null) {
                    // Split info is written back with the same keys it was parsed from and
                    // replaces the stored value; an empty map is stored as an empty JSON object.
                    val latestSplitInfoJson = JSONObject()
                    latestListSplit.forEach { entry ->
                        val baseSplitItem = JSONObject()
                        val appJson = entry.value.appJson
                        val appBasePkgId = entry.value.basePkgId
                        val appVersion = entry.value.baseversion
                        val urlsJson = JSONObject()
                        val urls: List<UrlBean> = appJson?.urls ?: mutableListOf()
                        val urlJsonArray = JSONArray()
                        urls.forEach { url ->
                            val urlItem = JSONObject()
                            val page = url.page
                            val urlList: List<String> = url.list ?: mutableListOf()
                            val listJsonArray = JSONArray()
                            urlList.forEach { path ->
                                listJsonArray.put(path)
                            }
                            urlItem.put("page", page)
                            urlItem.put("list", listJsonArray)
                            urlJsonArray.put(urlItem)
                        }
                        urlsJson.put("urls", urlJsonArray)

                        baseSplitItem.put("appJson", urlsJson)
                        baseSplitItem.put("basePkgId", appBasePkgId)
                        baseSplitItem.put("baseversion", appVersion)
                        latestSplitInfoJson.put(entry.key, baseSplitItem)
                    }
                    val latestSplitInfoString = latestSplitInfoJson.toString()
                    Log.i(TAG, "FastWeb splitInfoString : $latestSplitInfoString")
                    WebCachePrefs.setFastSplitInfo(latestSplitInfoString)
                }

                // Versions are compared for equality, so any difference, not only a newer version,
                // gives state 1 and a reload.
                localList.forEach {
                    val localResId = it.resID
                    val latestResData = latestList.firstOrNull { res -> res.resID == localResId }
                    if (latestResData == null) {
                        // Not in the latest list: delete
                        deleteList.add(localResId)
                    } else if (latestResData.resVersion == it.resVersion) {
                        // State 0: unchanged
                        latestResData.state = 0
                    } else {
                        // State 1: need to preload
                        latestResData.state = 1
                    }
                }

                // Example: a local resource at version "2" with latest "3" has state 1 and is
                // loaded, through the diff keyed "2" when present. A resource absent locally keeps
                // its server state: -1 or 1 loads it in full, any other value skips it.
                for (latestResData in latestList) {
                    val latestState = latestResData.state ?: -1
                    val latestId = latestResData.resID ?: ""

                    if (latestState != 1 && latestState != -1) {
                        // don't preload
                        continue
                    }

                    // Only resources being loaded add domains; when two share a domain, the later
                    // one in the list wins.
                    latestResData.domains?.let { domains ->
                        domains.forEach { domainsMap[it] = latestId }
                    }

                    val localResData = localList.firstOrNull { res -> res.resID == latestId }
                    startLoad(buildWebResInfo(latestResData, localResData), localResData)
                }

                // Domain mappings are saved after every startLoad call has returned.
                cache.saveAll(domainsMap)

                // Local resources the server no longer lists are removed only after the new loads
                // are queued.
                if (deleteList.size > 0) {
                    cache.removeResources(deleteList)
                }
            }
        }
    }

}
