/*
 * Holds one lazily built Moshi instance that both Retrofit JSON converters share. Also offers the
 * same debug/release Retrofit choice as the top-level getRetrofit, using its lazy instances.
 */
package com.netease.lookabroad.appcommon.network.client

import com.netease.cloudmusic.network.HttpsConfig
import com.netease.cloudmusic.network.retrofit.MoshiProvider
import com.netease.cloudmusic.utils.AppUtils
import com.netease.lookabroad.appcommon.config.domain.DomainConfig
import com.squareup.moshi.Moshi
import retrofit2.Retrofit

object RetrofitProvider {

    /**
     * Built once, on first use, under Kotlin's synchronized lazy.
     */
    private val moshiLazy = lazy {
        MoshiProvider.create()
    }

    private fun getMoshi(): Moshi {
        return moshiLazy.value
    }

    fun provideMoshi(): Moshi {
        return getMoshi()
    }

    fun getRetrofit(): Retrofit {
        val debuggableHttpsEnabled = HttpsConfig.isApiHttpsEnabled()
        return if (AppUtils.isDebuggable() && !debuggableHttpsEnabled) {
            getDebugRetrofit()
                .newBuilder()
                .baseUrl(DomainConfig.getInstance().apiUrl)
                .build()
        } else {
            getReleaseRetrofit()
        }
    }
}
