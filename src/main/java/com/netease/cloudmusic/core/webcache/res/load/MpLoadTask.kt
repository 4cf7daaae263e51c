/*
 * Checks one resource against the local cache and, when its files are missing or its version
 * differs, asks the resource-list API which entries to update, leaving downloads and deletions to
 * ResLoadTask.run. The incoming resInfo is changed in place to carry the local version, and
 * load-finished broadcasts report either an up-to-date resource or a failed fetch.
 */
package com.netease.cloudmusic.core.webcache.res.load

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.core.webcache.res.store.WebResManager
import com.netease.cloudmusic.core.webcache.vo.WebResInfo
import com.netease.cloudmusic.network.INetworkService

class MpLoadTask(context: Context,
                 private val resInfo: WebResInfo,
                 cache: WebResManager) : ResLoadTask(context, cache) {

    companion object {
        private const val TAG = "MpLoadTask"
    }

    @SuppressLint("LogNotTimber")
    private fun fetchUpdatedResInfos(resList: List<WebResInfo>): List<WebResInfo>? {
        try {
            val retrofit = ServiceLocator2.get(INetworkService::class.java).apiRetrofit
            val api = retrofit.create(ResListApi::class.java)
            val body = WebResInfo.toJson(resList)
            val call = api.queryResInfos(body)

            val response = call.execute()
            if (response.isSuccessful) {
                val result = response.body()
                result?.let {
                    if (it.code == 200) {
                        return it.data
                    } else {
                        Log.e(TAG, "code: ${it.code}, message: ${it.message}")
                    }
                } ?: Log.e(TAG, "Result is null.")
            } else Log.e(TAG, "Response failed.")
        } catch (e: Throwable) {
            Log.e(TAG, e.message ?: "Exception")
        }
        WebResLoader.sendLoadFinishBroadcast(context, resInfo, false, "fetch")
        return null
    }

    override fun prepareLoad(): Pair<List<WebResInfo>, List<WebResInfo>?>? {
        val resList: MutableList<WebResInfo> = mutableListOf()
        val resId = resInfo.resID
        val info = cache.getResInfo(resId)
        val logger = ServiceLocator2.get(IStatistic::class.java)

        // The version sent reflects what is on disk: null when no local files exist, or the local
        // version when it differs from the requested one.
        if ((info == null) || !cache.fileStore.resExists(info)) {
            // 没有本地文件
            resInfo.resVersion = null
            resList.add(resInfo)
            logger.logDevBI("WebResAgent", "WebResAgent", "Web res file not exist, resId: $resId")
        } else if (info.resVersion != resInfo.resVersion) {
            // 待升级的资源
            resInfo.resVersion = info.resVersion
            resList.add(resInfo)
            logger.logDevBI("WebResAgent", "WebResAgent", "Web res file need update, resId: $resId")
        }

        // Returning null makes ResLoadTask.run do nothing.
        if (resList.size == 0) {
            // 无需升级，通知加载完成
            logger.logDevBI("WebResAgent", "WebResAgent", "Web res file is lasted, resId: $resId")
            WebResLoader.sendLoadFinishBroadcast(context, resInfo, true)
            return null
        }

        // 拉取待更新资源信息
        return Pair(resList, fetchUpdatedResInfos(resList))
    }

}
