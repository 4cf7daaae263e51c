package com.netease.cloudmusic.network.retrofit.interceptor

/**
 * The tag HeaderInterceptor puts on each Retrofit request; interceptors further down keep
 * per-request marks in [extras].
 */
interface RetrofitTag {
    val extras: MutableMap<String, Any>
}
