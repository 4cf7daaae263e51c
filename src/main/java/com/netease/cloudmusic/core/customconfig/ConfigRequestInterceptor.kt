/*
 * OkHttp interceptor that logs the MConfig-Info header of each request and response. For the v2
 * delivery endpoint it also strips four headers and rewrites the Cookie header so that only
 * whitelisted names remain. The whitelist is five fixed names plus whatever the optional
 * ConfigKeysProvider returns, and the provider is asked again on every matching request.
 */
package com.netease.cloudmusic.core.customconfig

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.statistic.IStatistic
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 配置请求拦截器。
 * 拦截发往 `middle/clientcfg/config/v2/full/delivery` 的请求，
 * 精简请求头并按白名单键过滤 Cookie 字段。
 */
internal class ConfigRequestInterceptor(private val keys: ConfigKeysProvider?) : Interceptor {

    // region 公开方法
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        request.header("MConfig-Info")?.let { debugConfig ->
            ServiceLocator.get(IStatistic::class.java).logDevBI(
                "test_sdk_customconfig",
                "action", "customConfigApiRequest",
                "configJson", debugConfig
            )
        }

        val requestBuilder = request.newBuilder()
        val url = request.url.toUrl().toString()

        // Any other URL proceeds with the request unchanged, apart from the logging.
        if (url.contains("middle/clientcfg/config/v2/full/delivery")) {
            val keys = mutableListOf<String>(
                "appver", "os",
                "MUSIC_U", "MUSIC_A",
                "appkey"
            )
            this.keys?.getConfigKeys()?.let { extra ->
                keys.addAll(extra)
            }
            requestBuilder.removeHeader("User-Agent")
            requestBuilder.removeHeader("CMPageId")
            requestBuilder.removeHeader("Accept-Encoding")
            requestBuilder.removeHeader("Connection")

            // Without a Cookie header nothing is added; with one, the header is replaced even when
            // no name matches, which leaves an empty value.
            val cookie = request.header("Cookie")
            val cookies = mutableMapOf<String, String>()
            val sb = StringBuilder()
            if (cookie != null) {
                // Entries are split on ';' and then on '=', both sides are trimmed, and entries
                // without '=' are dropped.
                cookie.split(";").forEach { item ->
                    val res = item.split("=")
                    if (res.size > 1) {
                        cookies.put(res[0].trim(), res[1].trim())
                    }
                }
                // Output follows whitelist order, not cookie order: "MUSIC_U=x; foo=1; os=a"
                // becomes "os=a;MUSIC_U=x".
                keys.forEach { key ->
                    if (cookies.containsKey(key)) {
                        sb.append(key).append("=").append(cookies.get(key)).append(";")
                    }
                }
                if (sb.endsWith(';')) {
                    sb.deleteCharAt(sb.length - 1)
                }
                requestBuilder.header("Cookie", sb.toString())
            }
        }

        val proceed = chain.proceed(requestBuilder.build())
        proceed.header("MConfig-Info")?.let { debugConfig ->
            ServiceLocator.get(IStatistic::class.java).logDevBI(
                "test_sdk_customconfig",
                "action", "customConfigApiResponse",
                "configJson", debugConfig
            )
        }

        return proceed
    }
    // endregion
}
