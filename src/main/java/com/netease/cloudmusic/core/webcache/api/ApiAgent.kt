/*
 * Entry point for web API caching. loadApi starts preloads through ApiPreloadManager. getApiResult
 * hands out a cached result or registers a callback for one still loading. onRelease drops an
 * identifier's results and cancels its loads. Config JSON is parsed here and stored by ApiCache.
 * While openLoadApi is false, every entry point except onRelease does nothing.
 */
package com.netease.cloudmusic.core.webcache.api

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.core.webcache.ApiCacheListener
import com.netease.cloudmusic.core.webcache.ApiCallback
import com.netease.cloudmusic.core.webcache.vo.ApiResult
import org.json.JSONException
import org.json.JSONObject

internal object ApiAgent : ApiCacheListener, INoProguard {

    private val apiCache =
        ApiCache()
    private val apiLoader = ApiPreloadManager(apiCache)

    /**
     * Java callers see the getter as isOpenLoadApi().
     */
    @get:JvmName("isOpenLoadApi")
    var openLoadApi = true

    override fun getApiResult(path: String, query: JSONObject?, callback: ApiCallback): Boolean {
        if (!openLoadApi) {
            return false
        }
        // The key is the URL with its query parameters merged and sorted. Params is empty here, so
        // placeholder values in query stay as written.
        val resolveUrl = ApiUrlHelper.resolveUrl(path, query, mapOf())
        val result = apiCache.takeResult(resolveUrl)
        // takeResult removes what it returns, so a cached response is delivered once, and a later
        // call for the same URL falls through to addCallback.
        return if (null != result) {
            apiLoader.resetStatus(resolveUrl)
            callback.onResult(result)
            true
        } else {
            apiLoader.addCallback(resolveUrl, callback)
        }
    }

    override fun loadApi(identifier: String, params: Map<String, String>) {
        if (!openLoadApi) {
            return
        }
        apiLoader.preload(identifier, params)
    }

    override fun onRelease(identifier: String) {
        apiCache.removeIdentify(identifier)
        apiLoader.cancel(identifier)
    }

    /**
     * Malformed JSON is printed and nothing is saved.
     */
    fun saveApiConfig(configStr: String) {
        try {
            val json = JSONObject(configStr)
            saveApiConfigInternal(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    internal fun saveApiConfigInternal(configJSON: JSONObject) {
        if (!openLoadApi) {
            return
        }
        apiCache.saveConfig(configJSON)
    }
}
