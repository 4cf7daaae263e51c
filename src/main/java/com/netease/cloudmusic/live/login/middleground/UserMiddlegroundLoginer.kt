/*
 * Runs login calls on the given coroutine scope and hands each outcome to a callback. Each public
 * method wraps one suspend call of MiddlegroundLoginApi in a LiveData keyed by the URS token. It
 * observes that LiveData with observeForeverOnce and passes only non-null StatusResult values to
 * the caller's lambda. The api service is built lazily, so the network service is first looked up
 * when a login starts.
 */
package com.netease.cloudmusic.live.login.middleground

import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.observeForeverOnce
import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.login.LoginConfig
import com.netease.cloudmusic.live.login.meta.LoginUser
import com.netease.cloudmusic.live.login.meta.ThreePartyLoginType
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

internal class UserMiddlegroundLoginer internal constructor(scope: CoroutineScope, val config: LoginConfig) :
    ScopeDataSource(scope) {

    // Uses a copy of the api client with the URS app id interceptor in front, if the call factory is an OkHttpClient
    private val apiService: MiddlegroundLoginApi by lazy {
        // newBuilder copies the client, so the shared client keeps its own interceptor list, and
        // index 0 puts the URS interceptor ahead of any already registered.
        val retrofit = ServiceLocator.get(INetworkService::class.java).apiRetrofit
        (retrofit.callFactory() as? OkHttpClient)
            ?.let { client ->
                val newClient = client.newBuilder()
                    .also { builder ->
                        builder.interceptors().add(0, UrsAppIdInterceptor(config))
                    }
                    .build()
                // The rebuilt Retrofit keeps the original base URL and converters and only swaps
                // in the new client.
                retrofit.newBuilder()
                    .client(newClient)
                    .build()
                    .create(MiddlegroundLoginApi::class.java)
            } ?: retrofit.create(MiddlegroundLoginApi::class.java)
    }

    fun phoneLogin(ursToken: String, resultObserver: (StatusResult<String, LoginUser>) -> Unit) {
        simpleLiveData(ursToken) {
            loadDataDirect(ursToken) {
                // Sends type 1 and the JSON text "{}" as tokenJsonStr, so only the URS token
                // changes between calls.
                apiService.cellphoneLogin(1, "{}", ursToken)
            }
        }.observeForeverOnce(Observer { it?.let(resultObserver) })
    }

    fun snsLogin(ursToken: String, type: ThreePartyLoginType, resultObserver: (StatusResult<String, LoginUser>) -> Unit) {
        simpleLiveData(ursToken) {
            loadDataDirect(ursToken) {
                // The enum's item value becomes the type field, and initNow is always sent as
                // true.
                apiService.snsLogin(type.item, "{}", ursToken, true)
            }
        }.observeForeverOnce(Observer { it?.let(resultObserver) })
    }
}
