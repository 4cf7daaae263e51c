package com.netease.lookabroad.appcommon.network.antispam

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The first interceptor of the app's HTTP client, where the anti-spam check signs requests. The
 * anti-spam (security) SDK cannot be had here, so requests pass unsigned.
 */
class AntiSpamInterceptor private constructor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    companion object {
        @JvmStatic
        val instance: AntiSpamInterceptor by lazy { AntiSpamInterceptor() }
    }
}
