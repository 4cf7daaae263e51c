/*
 * Runs the batch preload step of ResLoadTask. prepareLoad reads the cached resource list from
 * WebResManager and posts it to the reslist endpoint. It flags the remote entries that qualify for
 * preload and passes their page API configs to WebViewApiCacheManager. It returns the local list
 * paired with the remote list. The server's result code also switches the intercept flag in
 * WebCachePrefs, and code 401 empties the cache.
 */
package com.netease.cloudmusic.core.webcache.res.load

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.webcache.api.WebViewApiCacheManager
import com.netease.cloudmusic.core.webcache.res.WebCachePrefs
import com.netease.cloudmusic.core.webcache.res.store.WebResManager
import com.netease.cloudmusic.core.webcache.vo.PageConfig
import com.netease.cloudmusic.core.webcache.vo.WebResInfo
import com.netease.cloudmusic.network.INetworkService

class ResPreloadTask constructor(
    context: Context,
    private val platform: String,
    cache: WebResManager
) : ResLoadTask(context, cache) {

    companion object {
        private const val TAG = "PreLoadTask"
    }

    @SuppressLint("LogNotTimber")
    private fun fetchResInfos(resInfos: List<WebResInfo>?): List<WebResInfo>? {
        try {
            val api = ServiceLocator2.get(INetworkService::class.java).apiRetrofit.create(ResListApi::class.java)
            // The local list is sent back as JSON so the server can compare versions, and
            // isAutoFill is always 1 here.
            val response = api.postResList(platform, WebResInfo.toJson(resInfos), 1).execute()
            if (response.isSuccessful) {
                val result = response.body()
                if (result != null) {
                    when (result.code) {
                        200 -> {
                            // API调用成功、开启了路由拦截。
                            WebCachePrefs.setInterceptOpen(true)
                            return result.data?.resInfos
                        }
                        402 -> {
                            // API未获取到开启路由的标签。
                            WebCachePrefs.setInterceptOpen(false)
                        }
                        401 -> {
                            // 关闭路由拦截并清空本地资源缓存
                            WebCachePrefs.setInterceptOpen(false)
                            // Unlike 402, which only clears the flag, 401 also wipes every locally
                            // stored resource.
                            cache.clearAll()
                        }
                        else -> {
                            Log.e(TAG, "code: ${result.code}, message: ${result.message}")
                        }
                    }
                } else {
                    Log.e(TAG, "Result is null.")
                }
            } else {
                Log.e(TAG, "Response failed.")
            }
        } catch (e: Throwable) {
            Log.e(TAG, e.message ?: "Exception")
        }
        return null
    }

    /**
     * Changes the remote WebResInfo objects in place. For example, entries with state 0 and state
     * 2, each with one config, give one entry with isNeedPreload set and a one-item config list
     * stamped with that entry's resVersion.
     */
    private fun markForPreload(resInfos: List<WebResInfo>?) {
        if (resInfos == null) return
        val apiConfig = mutableListOf<PageConfig>()
        resInfos.forEach {
            // 状态为2的资源不进行预加载
            if (it.state != 2) {
                it.isNeedPreload = true
                it.apiConfig?.apply {
                    forEach { itApi ->
                        // 接口配置的版本号与资源版本号保持一致
                        itApi.version = it.resVersion
                    }
                    apiConfig.addAll(this)
                }
            }
        }
        // This runs even when no entry qualifies, so an empty list is passed on. A null input
        // returns early and leaves the manager's config as it was.
        WebViewApiCacheManager.getInstance().setApiConfig(apiConfig)
    }

    override fun prepareLoad(): Pair<List<WebResInfo>, List<WebResInfo>?>? {
        // 获取本地资源版本
        val localResInfos = cache.getResInfoList()
        // 获取远端的最新资源版本
        val remoteResInfos = fetchResInfos(localResInfos)
        //标记需要预加载的资源
        markForPreload(remoteResInfos)
        // A null local list becomes empty, so the first element is never null. The second element
        // stays null whenever the fetch failed.
        return (localResInfos ?: emptyList()) to remoteResInfos
    }
}
