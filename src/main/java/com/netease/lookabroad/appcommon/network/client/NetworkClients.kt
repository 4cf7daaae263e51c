/*
 * Builds one shared OkHttp client and two lazily created Retrofit instances on it, and picks one
 * of them per call to create API service interfaces. The client is derived once from
 * NetworkConfig's client, with extra interceptors and an event listener. Both Retrofits use the
 * same call adapters, converters and error handler. The debug instance is used only when the app
 * is debuggable and API HTTPS is off, and it is rebased on the current API URL on each call.
 */
package com.netease.lookabroad.appcommon.network.client

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig
import com.netease.cloudmusic.encrypt.gorilla.GorillaInterceptor
import com.netease.cloudmusic.network.HttpsConfig
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.cloudmusic.network.retrofit.handler.JsonConverterFactory
import com.netease.cloudmusic.core.jsbridge.builtin.JsonConverterFactory as JsonObjectConverterFactory
import com.netease.cloudmusic.network.retrofit.handler.RetrofitCallAdapterFactory
import com.netease.cloudmusic.network.retrofit.handler.RetrofitErrorHandler
import com.netease.cloudmusic.network.retrofit.converter.ResponseBodyConverter
import com.netease.cloudmusic.network.retrofit.converter.ResponseBodyStringConverter
import com.netease.cloudmusic.network.retrofit.interceptor.HeaderInterceptor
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
import okhttp3.EventListener
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Forces the lazy client below, so every caller shares the instance built on first use.
 */
private fun getOkHttpClient(): OkHttpClient {
    return okHttpClientLazy.value
}

/**
 * Kotlin's default lazy is synchronized, so the client is built once even if threads race.
 * newBuilder keeps NetworkConfig's interceptors and shares its connection pool and dispatcher.
 */
private val okHttpClientLazy = lazy {
    val httpClient = NetworkConfig.getInstance().okHttpClient
    val builder = httpClient.newBuilder()

    // Sets bridge on GorillaInterceptor, then appends it after NetworkConfig's own interceptors.
    builder.interceptors().add(GorillaInterceptor.apply { bridge = GorillaConfig.instance })
    val listener: EventListener = MamMuliEventListener.createMamEventListener(null)
    builder.eventListener(listener)
    // Each add(0, ...) pushes earlier entries down. The final order is the custom-config
    // interceptor, AntiSpamInterceptor, HeaderInterceptor, NetworkConfig's interceptors, Gorilla,
    // then ResponseLogInterceptor. Requests pass through them in that order and responses in
    // reverse.
    builder.interceptors().add(0, HeaderInterceptor)
    builder.interceptors().add(0, AntiSpamInterceptor.instance)
    builder.interceptors().add(
            0,
            ServiceLocator
                    .get(ICustomConfig::class.java)
                    .getInterceptor())
    // Added last, so it is the innermost application interceptor. It gets the base client's cookie
    // jar so it can list the cookies sent with a request.
    builder.addInterceptor(ResponseLogInterceptor(httpClient.cookieJar))
    builder.build()
}

fun getDebugRetrofit(): Retrofit {
    return debugRetrofitLazy.value
}

/**
 * The base URL is read once here, on first access.
 */
private val debugRetrofitLazy = lazy {
    val httpUrl = DomainConfig.getInstance().apiUrl
    // Retrofit tries factories in the order they were added and uses the first that accepts the
    // type. So RetrofitCallAdapterFactory wins over RxJava2, and the JSONObject converter wins
    // over the Moshi-based and scalar ones.
    val retrofitBuilder = Retrofit.Builder()
            .baseUrl(httpUrl)
            .addCallAdapterFactory(
                    RetrofitCallAdapterFactory(
                            createCallAdapterFactory(),
                            createErrorHandler())
            )
            .addConverterFactory(JsonObjectConverterFactory.create())
            .addConverterFactory(
                    JsonConverterFactory(
                            createCallAdapterFactory(),
                            RetrofitProvider.provideMoshi(),
                            createErrorHandler())
            )
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(getOkHttpClient())

    val build = retrofitBuilder
            .build()
    CloudLogger.logDebug("DEBUG RETROFIT INIT")
    build
}

fun getReleaseRetrofit(): Retrofit {
    return releaseRetrofitLazy.value
}

private val releaseRetrofitLazy = lazy {
    // Gets its own OkHttpClient built from the shared one's settings. Its base URL stays at the
    // value read on first access.
    val httpClient = getOkHttpClient().newBuilder().build()
    val httpUrl = DomainConfig.getInstance().apiUrl
    val retrofitBuilder = Retrofit.Builder()
            .baseUrl(httpUrl)
            .addCallAdapterFactory(
                    RetrofitCallAdapterFactory(
                            createCallAdapterFactory(),
                            createErrorHandler())
            )
            .addConverterFactory(JsonObjectConverterFactory.create())
            .addConverterFactory(
                    JsonConverterFactory(
                            createCallAdapterFactory(),
                            RetrofitProvider.provideMoshi(),
                            createErrorHandler())
            )
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
    val build = retrofitBuilder
            .build()
    CloudLogger.logDebug("RELEASE RETROFIT INIT")
    build
}

fun getRetrofit(): Retrofit {
    val debuggableHttpsEnabled = HttpsConfig.isApiHttpsEnabled()
    // Only debuggable plus HTTPS off picks debug; debuggable with HTTPS on still uses release. The
    // debug path builds a fresh Retrofit each call, so a changed apiUrl takes effect.
    return if (AppUtils.isDebuggable() && !debuggableHttpsEnabled) {
        getDebugRetrofit()
                .newBuilder()
                .baseUrl(DomainConfig.getInstance().apiUrl)
                .build()
    } else {
        getReleaseRetrofit()
    }
}

/**
 * Resolves getRetrofit on every call, so the choice reflects settings at call time.
 */
fun <S> createService(serviceClass: Class<S>): S {
    return getRetrofit().create(serviceClass)
}

fun createCallAdapterFactory(): ResponseBodyConverter {
    return ResponseBodyStringConverter()
}

/**
 * Each call returns a new handler. Codes other than 301 and 10004 fall through the when with no
 * action.
 */
fun createErrorHandler(): RetrofitErrorHandler {
    return object : RetrofitErrorHandler {
        override fun handleError(apiResult: ApiResult<*>, json: String) {
            // Prefers KRouter's main context and falls back to the application context.
            val context = KRouter.getMainContext() ?: AppContext.getContext()
            // org.json throws JSONException if json is not a valid JSON object.
            val respJson = JSONObject(json)
            when (apiResult.code) {
                301 -> {
                    // Routes to the ban page only when data.type is 2. For example,
                    // {"data":{"type":1}} does nothing, and a missing type reads as 0.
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
                // Routes unconditionally, using the application context.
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
