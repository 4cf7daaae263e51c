/*
 * Fetches the Gorilla config through the app's shared Retrofit, using a client copy without
 * GorillaInterceptor. The service is built lazily on the first fetch, so the copy reflects the
 * interceptors present at that moment. fetchGorilla wraps the call in the base class's request
 * helper, which gives GorillaManager a DataSource to check.
 */
package com.netease.cloudmusic.encrypt.gorilla

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.retrofit.datasource.BaseRemoteDataSource
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class GorillaRepo : BaseRemoteDataSource() {
    // 复用全局Retrofit，并移除其中的GorillaInterceptor
    private val apiService by lazy {
        var apiRetrofit = ServiceLocator2.get(INetworkService::class.java).apiRetrofit

        val factory = apiRetrofit.callFactory()
        // Only an OkHttp call factory can be rebuilt; any other factory is used unchanged.
        if (factory is OkHttpClient) {
            val builder = factory.newBuilder()
            val interceptors = ArrayList<Interceptor>()
            for (interceptor in builder.interceptors()) {
                if (interceptor !is GorillaInterceptor) {
                    interceptors.add(interceptor)
                }
            }
            // Clearing and then re-adding keeps the remaining interceptors in their original
            // order.
            builder.interceptors().clear()
            builder.interceptors().addAll(interceptors)
            apiRetrofit = apiRetrofit.newBuilder().callFactory(builder.build()).build()
        }
        apiRetrofit.create(RecordApi::class.java)

    }

    suspend fun fetchGorilla(v: Int, w: String): DataSource<Gorilla> {
        return request { apiService.recordBehavior(v, w) }
    }
}
