/*
 * Before each request goes on, stores the URS app id of the configured product as a cookie through
 * the network service, if no such cookie exists yet.
 */
package app.login.middle.datasource

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.network.INetworkService
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.URSdk
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 若 Cookie 中还没有 URS 的应用 id，则将其写入 Cookie
 */
class UrsCookieInterceptor(private val ursConfig: UrsInitConfig) : Interceptor {

    private val cookieKey = "URS_APPID"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // If no network service is registered, the cookie step is skipped and the request still
        // proceeds.
        val iNetworkService = ServiceLocator2.getService<INetworkService>(INetworkService::class.java)
        iNetworkService?.let {
            val ursId = URSdk.getConfig(ursConfig.productName).id
            // Nothing is written for a null or empty id, and an existing cookie is never
            // overwritten.
            if (!iNetworkService.cookieExists(cookieKey) && !ursId.isNullOrEmpty()) {
                iNetworkService.saveCookie(cookieKey, ursId)
            }
        }
        // The request is forwarded unmodified.
        return chain.proceed(chain.request())
    }
}
