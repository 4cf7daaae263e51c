package com.netease.lookabroad.appcommon.network.client

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig
import com.netease.cloudmusic.encrypt.gorilla.GorillaInterceptor
import com.netease.cloudmusic.network.HttpsConfig
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.cloudmusic.network.retrofit.factory.RxCallAdapterFactory
import com.netease.cloudmusic.network.retrofit.factory.ScalarConverterFactory
import com.netease.cloudmusic.network.retrofit.handler.JsonConverterFactory
import com.netease.cloudmusic.network.retrofit.handler.RetrofitCallAdapterFactory
import com.netease.cloudmusic.network.retrofit.handler.RetrofitErrorHandler
import com.netease.cloudmusic.network.retrofit.converter.ResponseBodyConverter
import com.netease.cloudmusic.network.retrofit.converter.ResponseBodyConverterImpl
import com.netease.cloudmusic.network.retrofit.interceptor.RequestInterceptor
import com.netease.cloudmusic.network.utils.CloudLogger
import com.netease.cloudmusic.utils.AppUtils
import com.netease.lookabroad.appcommon.config.domain.DomainConfig
import com.netease.lookabroad.appcommon.gorilla.GorillaConfig
import com.netease.lookabroad.appcommon.httpconfig.NetworkConfig
import com.netease.lookabroad.appcommon.network.antispam.AntiSpamInterceptor
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.mam.agent.http.okhttp3.MamMuliEventListener
import com.sankuai.waimai.router.core.UriRequest
import j.u
import j.z.b.k_2
import okhttp3.EventListener
import okhttp3.OkHttpClient
import org.json.JSONObject

private fun getOkHttpClient(): OkHttpClient {
    return okHttpClientLazy.value
}

private val okHttpClientLazy = lazy {
    val httpClient = NetworkConfig.getInstance().okHttpClient
    val builder = httpClient.newBuilder()

    builder.interceptors().add(GorillaInterceptor.instance.apply { setBridge(GorillaConfig.instance) })
    val listener: EventListener = MamMuliEventListener.createMamEventListener(null)
    builder.eventListener(listener)
    builder.interceptors().add(0, RequestInterceptor.instance)
    builder.interceptors().add(0, AntiSpamInterceptor.instance)
    builder.interceptors().add(
            0,
            ServiceLocator
                    .get(ICustomConfig::class.java)
                    .interceptor)
    builder.addInterceptor(ResponseLogInterceptor(httpClient.cookieJar))
    builder.build()
}

fun getDebugRetrofit(): u {
    return debugRetrofitLazy.value
}

private val debugRetrofitLazy = lazy {
    val httpUrl = DomainConfig.getInstance().apiUrl
    val retrofitBuilder = u.b()
            .c(httpUrl)
            .b(
                    RetrofitCallAdapterFactory(
                            createCallAdapterFactory(),
                            createErrorHandler())
            )
            .b(
                    JsonConverterFactory(
                            createCallAdapterFactory(),
                            RetrofitProvider.provideMoshi(),
                            createErrorHandler())
            )
            .b(k_2.f())
            .a(ScalarConverterFactory())
            .a(RxCallAdapterFactory())
            .g(getOkHttpClient())

    val build = retrofitBuilder
            .e()
    CloudLogger.logDebug("DEBUG RETROFIT INIT")
    build
}

fun getReleaseRetrofit(): u {
    return releaseRetrofitLazy.value
}

private val releaseRetrofitLazy = lazy {
    val httpClient = getOkHttpClient().newBuilder().build()
    val httpUrl = DomainConfig.getInstance().apiUrl
    val retrofitBuilder = u.b()
            .c(httpUrl)
            .b(
                    RetrofitCallAdapterFactory(
                            createCallAdapterFactory(),
                            createErrorHandler())
            )
            .b(
                    JsonConverterFactory(
                            createCallAdapterFactory(),
                            RetrofitProvider.provideMoshi(),
                            createErrorHandler())
            )
            .b(k_2.f())
            .a(ScalarConverterFactory())
            .a(RxCallAdapterFactory())
            .g(httpClient)
    val build = retrofitBuilder
            .e()
    CloudLogger.logDebug("RELEASE RETROFIT INIT")
    build
}

fun getRetrofit(): u {
    val debuggableHttpsEnabled = HttpsConfig.isApiHttpsEnabled()
    return if (AppUtils.isDebuggable() && !debuggableHttpsEnabled) {
        getDebugRetrofit()
                .e()
                .c(DomainConfig.getInstance().apiUrl)
                .e()
    } else {
        getReleaseRetrofit()
    }
}

fun <S> createService(serviceClass: Class<S>): S {
    return getRetrofit().c(serviceClass)
}

fun createCallAdapterFactory(): ResponseBodyConverter {
    return ResponseBodyConverterImpl()
}

fun createErrorHandler(): RetrofitErrorHandler {
    return object : RetrofitErrorHandler {
        override fun handleError(apiResult: ApiResult<*>, json: String) {
            val context = KRouter.getMainContext() ?: AppContext.getContext()
            val respJson = JSONObject(json)
            when (apiResult.code) {
                301 -> {
                    if (null != context
                            && respJson.optJSONObject("data") != null
                            && respJson.optJSONObject("data").optInt("type") == 2) {
                        KRouter.route(
                                UriRequest(
                                        context,
                                        RouteUris.buildPathsUri(
                                                listOf("com/netease/cloudmusic/live/login/ban")
                                        )
                                )
                        )
                    }
                }
                10004 -> {
                    KRouter.route(
                            UriRequest(
                            AppContext.getContext(),
                            RouteUris.buildPathsUri(
                                listOf("")
                            ))
                    )
                }
            }
        }

        override fun handledCodes(): Set<Int> {
            return setOf(301, 10004)
        }
    }
}
