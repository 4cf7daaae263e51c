/*
 * Preloads API responses for a page identifier. preload reads a stored JSON array of request
 * descriptions, submits one background request per entry and stores each response through the
 * cache. Running requests are grouped per identifier in pendingTasks and keyed by resolved cache
 * key, so addCallback can attach listeners that receive the cached result on the main thread when
 * the request ends. cancel drops a whole group, and statusTracker is told when each key is
 * registered, loaded, failed or accessed.
 */
package com.netease.cloudmusic.core.webcache.api

import android.annotation.SuppressLint
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig
import com.netease.cloudmusic.core.webcache.ApiCallback
import com.netease.cloudmusic.core.webcache.vo.ApiResult
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.download.NativeHeaders
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.Callable

internal class ApiPreloadManager(private val cache: ApiCache) {
    /**
     * Read once on first use from the custom config; it caps how many entries of one stored array
     * are requested.
     */
    private val maxPreloadCount by lazy { PreloadLimitProvider.readMaxPreloadCount() }

    /**
     * The outer key is the preload identifier and the inner key is the resolved cache key. Inner
     * entries are added and removed only inside runOnMain blocks.
     */
    private val pendingTasks = LinkedHashMap<String, MutableMap<String, ApiTaskInfo>>()

    private val statusTracker = ApiStatusTracker()

    /**
     * Scans every identifier group for urlKey. Returns true only when a pending task was found and
     * the callback was queued on it; on false nothing will call the callback.
     */
    fun addCallback(urlKey: String, callback: ApiCallback): Boolean {
        for (infoMap in pendingTasks.values) {
            if (infoMap.containsKey(urlKey)) {
                val taskInfo = infoMap[urlKey]
                if (taskInfo != null) {
                    taskInfo.callbackList.add(callback)
                    return true
                }
                // The key exists but maps to null, so the search stops without checking the
                // remaining groups.
                break
            }
        }
        return false
    }

    /**
     * Tracker state is reported and cleared first. Then each pending future is cancelled with
     * interruption and its callbacks are dropped so none of them fire.
     */
    fun cancel(identifier: String) {
        statusTracker.reportAndClear(identifier)
        pendingTasks.remove(identifier)?.apply {
            forEach { entry ->
                entry.value.task.cancel(true)
                entry.value.callbackList.clear()
            }
            clear()
        }
    }

    @SuppressLint("CheckResult")
    fun preload(identifier: String, params: Map<String, String>) {
        // The group is created on the calling thread before the background work starts, so a
        // cancel that follows at once can already remove it.
        val pending = pendingTasks[identifier] ?: LinkedHashMap<String, ApiTaskInfo>().also { pendingTasks[identifier] = it }
        TaskExecutor.submit(Callable<Any?> {
            cache.getPrefs().getString(identifier, null)?.let {
                try {
                    val jsonArray = JSONArray(it)
                    // For example, 8 stored entries with a limit of 5 request only the first 5.
                    val count = jsonArray.length().coerceAtMost(maxPreloadCount)
                    for (i in 0 until count) {
                        requestApi(identifier, jsonArray.getJSONObject(i), params, pending)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun resetStatus(urlKey: String) {
        statusTracker.markAccessed(urlKey)
    }

    /**
     * Entries without a url are skipped. Otherwise placeholders are filled from params, and the
     * future is registered under cacheKey so callbacks can attach to it.
     */
    private fun requestApi(identifier: String, apiJson: JSONObject, params: Map<String, String>, pending: MutableMap<String, ApiTaskInfo>) {
        val url = try {
            apiJson.getString("url")
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        if (url != null) {
            val targetUrl = ApiUrlHelper.replacePlaceholders(url, params)
            val apiParams = apiJson.optJSONObject("params")
            // isEncrypt defaults to true, so an entry without it sends the header value false.
            val notEncrypt = apiJson.optBoolean("isEncrypt", true).not()
            val cacheKey = ApiUrlHelper.resolveUrl(targetUrl, apiParams, params)
            statusTracker.register(cacheKey, url)
            val loadTask = TaskExecutor.submit(Callable<Any> {
                try {
                    val apiService = ServiceLocator2.get(INetworkService::class.java)!!
                        .getApiRetrofit().create<ApiService>(ApiService::class.java)
                    // Absolute URLs bypass the Retrofit base URL; anything else is sent as a path
                    // under it.
                    val resp = if (targetUrl.startsWith("http://") || targetUrl.startsWith("https://")) {
                        apiService.fetchByUrl(targetUrl, ApiUrlHelper.resolveParams(apiParams, params), mapOf(Pair(NativeHeaders.TAG, "$notEncrypt"))).execute()
                    } else {
                        apiService.fetchByPath(targetUrl, ApiUrlHelper.resolveParams(apiParams, params), mapOf(Pair(NativeHeaders.TAG, "$notEncrypt"))).execute()
                    }
                    val httpUrl = resp.raw().request.url
                    val result = resp.body()?.string()
                    // The body is cached even for non-200 codes, but such responses are still
                    // marked failed below.
                    result?.let { cache.putResult(identifier, cacheKey, ApiResult(resp.code(), it, resp.headers().toMap(), httpUrl.toString())) }
                    if (result == null || resp.code() != 200) {
                        statusTracker.markFailed(cacheKey)
                    } else {
                        statusTracker.markLoaded(cacheKey)
                    }
                } catch (e: Exception) {
                    statusTracker.markFailed(cacheKey)
                    e.printStackTrace()
                } finally {
                    // hand the cached result to callbacks that registered while the request was running
                    ApiUrlHelper.runOnMain {
                        val taskInfo = pending.remove(cacheKey)
                        if (taskInfo != null && taskInfo.callbackList.isNotEmpty()) {
                            // The result is taken from the cache once and shared by every waiting
                            // callback, then the key is marked accessed.
                            cache.takeResult(cacheKey).also {
                                for (callback in taskInfo.callbackList) {
                                    callback.onResult(it)
                                }
                                statusTracker.markAccessed(cacheKey)
                                taskInfo.callbackList.clear()
                            }
                        }
                    }
                }
            })
            // Registration is skipped when the task has already finished, because nothing is left
            // to wait for.
            if (!loadTask.isDone) {
                ApiUrlHelper.runOnMain {
                    pending[cacheKey] = ApiTaskInfo(loadTask)
                }
            }
        }
    }

    private object PreloadLimitProvider {
        fun readMaxPreloadCount(): Int {
            // The config value is cast to Number, so a non-numeric value throws here.
            return (ServiceLocator2.get(ICustomConfig::class.java)
                .getMainAppCustomConfig(5, "hybrideContainer#apiPreloadMaxCount") as Number)
                .toInt()
        }
    }

}
