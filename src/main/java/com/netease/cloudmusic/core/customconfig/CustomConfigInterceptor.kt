/*
 * Adds a JSON header to every outgoing request that gives, for each registered app config, its
 * locally read version and alias, then reads two headers back from the response. A changed bucket
 * value is saved and announced to every registered config, unless BucketInterceptorRegistry
 * matches the response's request URL. A config-info header is parsed, and each config whose server
 * version is above the local one gets a background update through CustomConfigUpdater. Both
 * headers are stripped, and the returned response carries the caller's original request rather
 * than the decorated one.
 */
package com.netease.cloudmusic.core.customconfig

import android.util.Log
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.statistic.IStatistic
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class CustomConfigInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        // Built as {"key":{"version":"3","appver":"a"}} for each registered key; the version is
        // sent as a string, and a null alias becomes an empty string.
        val configInfo = JSONObject()
        for ((key, appConfig) in AppConfigRegistry.appConfigs) {
            val version = appConfig.readVersion()
            val appInfo = JSONObject()
            appInfo.put("version", version.toString())
            appInfo.put("appver", appConfig.alias ?: "")
            configInfo.put(key, appInfo)
        }

        // header() replaces any value already set under this name.
        requestBuilder.header(HEADER_CONFIG_INFO, configInfo.toString())
        val response = chain.proceed(requestBuilder.build())

        val responseBuilder = response.newBuilder().request(request)

        // 检查响应header中的 MConfig-Bucket 字段
        val newBucket = response.header(HEADER_CONFIG_BUCKET)
        // Without the header nothing is saved or broadcast; a header equal to the stored bucket is
        // only stripped.
        if (newBucket != null) {
            responseBuilder.removeHeader(HEADER_CONFIG_BUCKET)
            // 本地的bucket和新的bucket不一致时更新本地bucket
            if (bucket != newBucket &&
                // shouldIntercept 为 true 的请求不更新 bucket
                !BucketInterceptorRegistry.shouldIntercept(response.request.url.toUrl())) {
                // The bucket is stored before the loop, and every registered config is notified,
                // not only the ones whose version later changes.
                saveBucket(newBucket)
                // 遍历所有注册的 AppConfig 对象，发送广播
                for (appConfig in AppConfigRegistry.appConfigs.values) {
                    appConfig.sendChangeBroadcast()
                }
            }
        }
        // 检查响应header中的 MConfig-Info 字段
        var responseHeader = response.header(HEADER_CONFIG_INFO)
        if (responseHeader != null) {
            responseBuilder.removeHeader(HEADER_CONFIG_INFO)
            // Malformed JSON gives null, and the whole update step is skipped without logging.
            val infoJo: JSONObject? = try {
                JSONObject(responseHeader)
            } catch (e: JSONException) {
                null
            }

            if (infoJo != null) {
                // The try sits inside the loop. A key missing from the header, or an entry without
                // fullUrl or fullChecksum, throws JSONException for that key only, and the other
                // keys are still checked.
                for ((key, appConfig) in AppConfigRegistry.appConfigs) {
                    try {
                        val appInfo = infoJo.getJSONObject(key)
                        // A non-numeric version becomes 0. For example, "12" against a local 9
                        // schedules an update, while "abc" or an equal version does nothing.
                        val newVersion = appInfo.getString("version").toIntOrNull() ?: 0
                        val oldVersion = appConfig.readVersion()
                        if (newVersion > oldVersion) {
                            // 需要更新
                            val fullUrl = appInfo.getString("fullUrl")
                            val checkSum = appInfo.getString("fullChecksum")

                            ServiceLocator2.getService(IStatistic::class.java).logDevBI("test_sdk_customconfig",
                                    "action", "toUpdate",
                                    "appKey", key,
                                    "fromVersion", oldVersion,
                                    "toVersion", newVersion,
                                    "cdnUrl", fullUrl,
                                    "checkSum", checkSum
                            )
                            // This only schedules the download and returns at once; the response
                            // goes back before any new config is saved.
                            CustomConfigUpdater.scheduleUpdate(fullUrl, checkSum, key, newVersion)
                        }
                    } catch (e: Exception) {
                        Log.i("CustomConfigInterceptor", e.message ?: "")
                    }
                }
            }
        }

        return responseBuilder.build()
    }

    companion object {
        private const val HEADER_CONFIG_BUCKET = "MConfig-Bucket"
        private const val HEADER_CONFIG_INFO = "MConfig-Info"
    }
}
