package com.netease.lookabroad.appcommon.webview

import com.netease.lookabroad.appcommon.config.domain.DomainConfig
import com.netease.lookabroad.appcommon.language.LanguageHelper

/**
 * Addresses of the app's web pages, named by key ("protocol_service", "user_wallet",
 * "anchorCenter_blackList"...): each lives under /h5/ on the app's current domain.
 */
object HostConfig {

    /** The hosts whose pages get the app's cookies. */
    @JvmStatic
    val envHosts: List<String>
        get() = listOf(DomainConfig.getInstance().appDomain, DomainConfig.getInstance().domain)

    @JvmStatic
    fun resolveRawUrl(key: String): String = "https://" + DomainConfig.getInstance().appDomain + "/h5/" + key

    /** The page of key in the app's current language. */
    @JvmStatic
    fun resolveUrl(key: String): String = resolveRawUrl(key) + "?language=" + LanguageHelper.getCurrentLanguage()
}
