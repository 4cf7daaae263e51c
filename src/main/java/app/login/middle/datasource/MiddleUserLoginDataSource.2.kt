package app.login.middle.datasource

import com.netease.cloudmusic.common.ServiceFacade
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.cloudmusic.core.livedata.datasource.simpleLiveData
import com.netease.cloudmusic.core.livedata.observeForeverOnce
import com.netease.cloudmusic.network.INetworkService
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.InitBindPhoneMeta
import com.netease.live.login.meta.MiddleLoginType
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.UrsInitConfig
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

class MiddleUserLoginDataSource(
    scope: CoroutineScope,
    internal val config: UrsInitConfig
) : ScopeDataSource(scope) {

    // Prefers a copy of the shared client with the URS interceptor in front; otherwise uses the shared Retrofit.
    internal val api: MiddleLoginApi by lazy {
        // Resolved lazily, so the network service is looked up on the first API call rather than
        // at construction.
        val service = ServiceFacade.get(INetworkService::class.java)
        val retrofit = service.apiRetrofit
        // A safe cast: when the client is not an OkHttpClient, the elvis branch falls back to the
        // unmodified Retrofit.
        val client = retrofit.b() as? OkHttpClient
        client?.let {
            val newClient = it.newBuilder().apply {
                // Index 0 places the URS interceptor ahead of every interceptor already on the
                // shared client, so it sees each request before they do.
                interceptors().add(0, UrsCookieInterceptor(config))
            }.build()
            retrofit.e().f(newClient).e().c(MiddleLoginApi::class.java)
        } ?: retrofit.c(MiddleLoginApi::class.java)
    }

    fun snsLogin(ursToken: String, type: MiddleLoginType, resultObserver: (result: StatusResult<String, MiddleLoginUser>) -> Unit) {
        // The result is delivered once; observeForeverOnce needs no lifecycle owner, so the
        // observer does not depend on a screen staying alive.
        simpleLiveData(ursToken) { loadSuspendDataSource(ursToken) { api.a(type.type, "{}", ursToken, true) } }.observeForeverOnce(LoginUserSyncObserver(resultObserver))
    }

    fun initedBindPhone(ursToken: String, resultObserver: (result: StatusResult<String, InitBindPhoneMeta>) -> Unit) {
        simpleLiveData(ursToken) { param -> loadSuspendDataSource(param) { api.e(ursToken) } }.observeForeverOnce(InitBindPhoneObserver(resultObserver))
    }

    fun bindInfo(resultObserver: (result: StatusResult<String, List<AccountBindInfo>>) -> Unit) {
        // The key is an empty string because this request takes no input.
        simpleLiveData("") { param -> loadSuspendDataSource(param) { api.g() } }.observeForeverOnce(AccountBindInfoObserver(resultObserver))
    }

    fun initProfile(map: Map<String, Any>, resultObserver: (result: StatusResult<Map<String, Any>, Any>) -> Unit) {
        simpleLiveData(map) { param -> loadSuspendDataSource(param) { api.c(map) } }.observeForeverOnce(MapResultObserver(resultObserver))
    }

    fun loginWithTokenType(
        tokenJsonStr: String,
        token: String,
        type: MiddleLoginType,
        resultObserver: (result: StatusResult<String, Any>) -> Unit
    ) {
        // Unlike the lambda-based calls, this passes a coroutine object that gets the data source,
        // token and JSON string.
        simpleLiveData(token, BindSnsCoroutine(this, token, tokenJsonStr, type)).observeForeverOnce(
            GenericResultObserver(resultObserver)
        )
    }

    fun snsTokenLoginWithType(
        tokenJsonStr: String,
        token: String,
        type: MiddleLoginType,
        resultObserver: (result: StatusResult<String, Any>) -> Unit
    ) {
        simpleLiveData(token, UnbindSnsCoroutine(this, token, tokenJsonStr, type)).observeForeverOnce(
            ResultObserver(resultObserver)
        )
    }

    fun loginWithToken(
        tokenJsonStr: String,
        token: String,
        resultObserver: (result: StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        simpleLiveData(token, BindPhoneCoroutine(this, token, tokenJsonStr)).observeForeverOnce(
            LoginUserResultObserver(resultObserver)
        )
    }

    fun phoneLogin(ursToken: String, resultObserver: (result: StatusResult<String, MiddleLoginUser>) -> Unit) {
        simpleLiveData(ursToken) {
            // Sends MiddleLoginType.Phone with an empty JSON object as the second argument, as
            // snsLogin does with its own type.
            loadSuspendDataSource(ursToken) { api.b(MiddleLoginType.Phone.type, "{}", ursToken) }
        }.observeForeverOnce(
            LoginUserUpdateObserver(resultObserver)
        )
    }

    fun anonymousLogin(resultObserver: (result: StatusResult<String, MiddleLoginUser>) -> Unit) {
        // Same pattern as bindInfo: there is no token, so the key is an empty string.
        simpleLiveData("") { param -> loadSuspendDataSource(param) { api.d() } }.observeForeverOnce(LoginUserObserver(resultObserver))
    }

    fun snsBindPhoneAndLogin(token: String, resultObserver: (result: StatusResult<String, MiddleLoginUser>) -> Unit) {
        simpleLiveData(token) { loadSuspendDataSource(token) { api.j(token) } }.observeForeverOnce(LoginUserRefreshObserver(resultObserver))
    }

}
