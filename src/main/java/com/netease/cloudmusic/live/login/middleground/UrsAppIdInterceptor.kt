/*
 * Before each request goes down the OkHttp chain, saves the URS SDK app id for the configured
 * product as a cookie through the network service.
 */
package com.netease.cloudmusic.live.login.middleground

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.live.login.LoginConfig
import com.netease.cloudmusic.network.INetworkService
import com.netease.loginapi.URSdk
import okhttp3.Interceptor
import okhttp3.Response

internal class UrsAppIdInterceptor(private val config: LoginConfig) : Interceptor {

    private val cookieKey = "URS_APPID"

    override fun intercept(chain: Interceptor.Chain): Response {
        // Stores the URS app id as a cookie when none has been saved yet
        ServiceLocator.get(INetworkService::class.java)?.also { net ->
            val ursAppId = URSdk.getConfig(config.productName).id
            // Only the first saved id counts: an existing cookie is never overwritten, and a null
            // or empty id is skipped.
            if (!net.cookieExists(cookieKey) && !ursAppId.isNullOrEmpty()) {
                net.saveCookie(cookieKey, ursAppId)
            }
        }
        // The request is forwarded unchanged, even when no network service is found.
        return chain.proceed(chain.request())
    }
}
