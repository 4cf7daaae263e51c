/*
 * Turns a link key into a URL. The key is namespaced, then looked up in the remote custom config
 * (per app key, or global when the app key is null), with the bundled defaults as a fallback.
 * After that, one ${env...} placeholder is filled in and the query values are applied. Every
 * overload, whether it takes vararg pairs or a map, an optional EnvCustomizer or an explicit app
 * key, ends in getUrlForKey. When no URL is found, an empty string continues through the later
 * steps, and a debug toast or a release log and report is raised.
 */
package com.netease.cloudmusic.core.link

import android.net.Uri
import android.util.Log
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig
import com.netease.cloudmusic.core.ilink.EnvCustomizer
import com.netease.cloudmusic.core.ilink.ILinkConfig
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.network.NetworkFacade
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.ToastUtils
import java.util.regex.Pattern

/**
 * A null defaultAppKey makes lookups use the global custom settings rather than a per-app config.
 */
internal class LinkConfigImpl(private val defaultAppKey: String?) : ILinkConfig {

    /**
     * Looked up once, when the instance is built.
     */
    private val customConfig: ICustomConfig = ServiceLocator2.getService(ICustomConfig::class.java)

    override fun urlStringForKey(key: String, vararg query: String): String {
        return urlStringForKey(key, null, *query)
    }

    override fun urlStringForKeyByAppKey(appKey: String, key: String, vararg query: String): String {
        return urlStringForKeyByAppKey(appKey, key, null, *query)
    }

    override fun urlStringForKey(key: String, envCustom: EnvCustomizer?, vararg query: String): String {
        // Arguments alternate key and value; for example ("id","5","type","a") becomes {id=5,
        // type=a}. A repeated key keeps its last value, and an odd count throws.
        if (query.size % 2 != 0) throw QueryParamException()
        val queryMap = mutableMapOf<String, String>().also { map ->
            for (i in query.indices step 2) {
                map[query[i]] = query[i + 1]
            }
        }
        return getUrlForKey(defaultAppKey, key, queryMap, envCustom)
    }

    override fun urlStringForKeyByAppKey(appKey: String, key: String, envCustom: EnvCustomizer?, vararg query: String): String {
        // Same pairing rule as the default-app-key overload, but looks up the URL under the given
        // appKey.
        if (query.size % 2 != 0) throw QueryParamException()
        val queryMap = mutableMapOf<String, String>().also { map ->
            for (i in query.indices step 2) {
                map[query[i]] = query[i + 1]
            }
        }
        return getUrlForKey(appKey, key, queryMap, envCustom)
    }

    override fun urlStringForKey(key: String, query: Map<String, String>): String {
        return urlStringForKey(key, null, query)
    }

    override fun urlStringForKeyByAppKey(appKey: String, key: String, query: Map<String, String>): String {
        return urlStringForKeyByAppKey(appKey, key, null, query)
    }

    override fun urlStringForKey(key: String, envCustom: EnvCustomizer?, query: Map<String, String>): String {
        return getUrlForKey(defaultAppKey, key, query, envCustom)
    }

    override fun urlStringForKeyByAppKey(appKey: String, key: String, envCustom: EnvCustomizer?, query: Map<String, String>): String {
        return getUrlForKey(appKey, key, query, envCustom)
    }

    /**
     * The environment step runs on the looked-up URL before the query step.
     */
    private fun getUrlForKey(appKey: String?, key: String, query: Map<String, String>, envCustom: EnvCustomizer?): String {
        var url = getUrl(appKey, key)
        url = formatEnv(url, envCustom)
        url = formatQuery(url, query)
        return url
    }

    /**
     * 获取配置URL
     */
    private fun getUrl(appKey: String?, key: String): String {
        // For example, key "home" becomes "link#home"; both the remote and the default lookups use
        // this form.
        val moduleKey = getModuleKey(key)

        // 优先查找远程配置
        var url = getRemoteUrl(appKey, moduleKey)

        // 未找到则查找默认配置
        if (url == "") {
            url = getDefaultUrl(moduleKey)
        }

        // 都找不到时，调试包弹 toast，否则打日志并上报
        if (url == "") {
            // Whichever branch runs, the empty URL is still returned and formatted by the caller.
            if (AppUtils.isDebuggable()) {
                ToastUtils.show("没有找到默认文件配置，请确认已在后台配置")
            } else {
                Log.e(LINK_MSPM, ERROR_MESSAGE)
                ServiceLocator2.getService(IStatistic::class.java).logDevBI(
                    LINK_MSPM,
                    "message",
                    ERROR_MESSAGE
                )
            }
        }
        return url
    }

    private fun getModuleKey(key: String): String = "${MODULE_NAME}#$key"

    /**
     * 获取远程配置的url
     * 远程配置的优先级最高
     */
    private fun getRemoteUrl(appKey: String?, key: String): String {
        // The first argument to the custom-config calls is always an empty string in both
        // branches.
        return if (appKey == null) {
            customConfig.getCustomSettingConfig("", key)
        } else {
            customConfig.getAppCustomConfig(appKey, "", key)
        }
    }

    /**
     * 获取默认配置的url
     * 默认配置从assets目录下的default_link_config.json获取
     */
    private fun getDefaultUrl(key: String): String {
        return DefaultLinkConfig.getDefaultUrl(key)
    }

    /**
     * 替换环境
     * 如果能匹配到 ${env...} 格式的话，就进行以下操作，否则直接返回 url
     * 1. 优先使用外部的 EnvCustomizer 替换
     * 2. 如果不能替换，则自行替换为当前环境
     */
    private fun formatEnv(url: String, envCustom: EnvCustomizer?): String {
        val find = matcherEnv(url) ?: return url
        val key = find.substring(2, find.length - 1)
        var env = envCustom?.resolveEnv(key)
        if (env == null) {
            // Used when there is no customizer or it returns null for this key.
            env = NetworkFacade.getInstance().domainConfig.appDomain
        }
        return url.replaceFirst(find, env ?: "")
    }

    private fun matcherEnv(url: String): String? {
        // The pattern is lazy, so the match ends at the first closing brace after "${env".
        val pattern = Pattern.compile(ENV_FORMAT)
        val matcher = pattern.matcher(url)
        if (matcher.find()) {
            val s = matcher.start()
            val e = matcher.end()
            return url.substring(s, e)
        }
        return null
    }

    private fun formatQuery(url: String, query: Map<String, String>): String {
        var mutableUrl = url
        // url 中存在 ${key} 占位符的，直接替换为编码后的值
        val otherQuery = mutableMapOf<String, String>()
        query.forEach {
            // Builds the literal "${name}" placeholder; every occurrence of it is replaced. For
            // example, {id=5} turns "…/song/${id}" into "…/song/5".
            val temp = "\${${it.key}}"
            if (mutableUrl.contains(temp)) {
                // With null allowed characters, Uri.encode percent-encodes every reserved
                // character; for example, "a b" becomes "a%20b".
                mutableUrl = mutableUrl.replace(temp, Uri.encode(it.value, null))
            } else {
                otherQuery[it.key] = it.value
            }
        }

        // 其余的在uri上拼接
        if (otherQuery.isEmpty()) {
            // With no leftover entries, the URL is returned without a parse and rebuild.
            return mutableUrl
        }
        val uri = Uri.parse(mutableUrl)
        val newUri = uri.buildUpon().also {
            otherQuery.forEach { q ->
                it.appendQueryParameter(q.key, q.value)
            }
        }.toString()
        return newUri
    }

    companion object {
        /**
         * Matches "${env", then as few characters as possible, then the first "}".
         */
        const val ENV_FORMAT = "\\$\\{env.*?\\}"
        const val LINK_MSPM = "link_config_log"
        const val MODULE_NAME = "link"
        const val ERROR_MESSAGE = "没有找到默认文件配置，请确认打包流程正确"
    }
}
