package com.netease.lookabroad.appcommon.network.cookie

import com.netease.cloudmusic.network.cookie.AbsCookieStore
import com.netease.lookabroad.appcommon.config.domain.DomainConfig
import okhttp3.Cookie

/**
 * The app's cookie jar: cookies of the app's domain kept in the "bae_cookie" preferences file;
 * the language cookie is added when a language is chosen (LanguageHelper.setLanguage).
 */
class CustomCookieStore private constructor() : AbsCookieStore() {

    override fun getCookieDomain(): String = DomainConfig.getInstance().appDomain

    override fun getCookieFileName(): String = "bae_cookie"

    override fun appKey(): String = "mimolive"

    override fun initCustomCookie(domain: String): List<Cookie> = emptyList()

    companion object {
        private val INSTANCE by lazy { CustomCookieStore() }

        @JvmStatic
        fun getInstance(): CustomCookieStore = INSTANCE
    }
}
