/*
 * Wraps the middle-layer login and account calls of MiddleLoginApi for one coroutine scope. Each
 * public method starts one request and reports its StatusResult to a callback supplied by the
 * caller. Requests go through a lazily built API whose OkHttp client runs UrsCookieInterceptor
 * first. Every method builds a live data with simpleLiveData, keyed by a token, a map or an empty
 * string, and loads it through loadDataDirect. It then attaches a small observer class that passes
 * on only non-null results; the bind and unbind flows use the nested suspend-function classes as
 * loaders instead of inline lambdas.
 */
package app.login.middle.datasource

import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.core.livedata.observeForeverOnce
import com.netease.cloudmusic.network.INetworkService
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.InitBindPhoneMeta
import com.netease.live.login.meta.MiddleLoginType
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.UrsInitConfig
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * config is internal so the interceptor built in api can read the product name from it; scope is
 * passed straight to ScopeDataSource.
 */
class MiddleUserLoginDataSource(
    scope: CoroutineScope,
    internal val config: UrsInitConfig
) : ScopeDataSource(scope) {

    // Prefers a copy of the shared client with the URS interceptor in front; otherwise uses the shared Retrofit.
    internal val api: MiddleLoginApi by lazy {
        val service = ServiceLocator.get(INetworkService::class.java)
        val retrofit = service.apiRetrofit
        // callFactory() returns the Call.Factory the shared Retrofit was built with; the as? cast
        // gives null for any factory that is not an OkHttpClient, and that null selects the
        // fallback below.
        val client = retrofit.callFactory() as? OkHttpClient
        client?.let {
            val newClient = it.newBuilder().apply {
                // Index 0 puts the URS interceptor ahead of every interceptor already on the
                // shared client, so the cookie is saved before they see the request.
                interceptors().add(0, UrsCookieInterceptor(config))
            }.build()
            // Only the client is swapped: the new Retrofit keeps the shared one's base URL and
            // converters, and the shared Retrofit is left unchanged.
            retrofit.newBuilder().client(newClient).build().create(MiddleLoginApi::class.java)
        } ?: retrofit.create(MiddleLoginApi::class.java)
    }

    fun snsLogin(ursToken: String, type: MiddleLoginType, resultObserver: (result: StatusResult<String, MiddleLoginUser>) -> Unit) {
        // Sends type.type as the login type together with the fixed "{}" and true arguments;
        // ursToken serves as both the live-data key and the request token.
        simpleLiveData(ursToken) { loadDataDirect(ursToken) { api.loginSns(type.type, "{}", ursToken, true) } }.observeForeverOnce(LoginUserSyncObserver(resultObserver))
    }

    fun initedBindPhone(ursToken: String, resultObserver: (result: StatusResult<String, InitBindPhoneMeta>) -> Unit) {
        simpleLiveData(ursToken) { param -> loadDataDirect(param) { api.bindInitMobile(ursToken) } }.observeForeverOnce(InitBindPhoneObserver(resultObserver))
    }

    fun bindInfo(resultObserver: (result: StatusResult<String, List<AccountBindInfo>>) -> Unit) {
        // Listing accounts takes no input, so the empty string is used as the key.
        simpleLiveData("") { param -> loadDataDirect(param) { api.listAccounts() } }.observeForeverOnce(AccountBindInfoObserver(resultObserver))
    }

    fun initProfile(map: Map<String, Any>, resultObserver: (result: StatusResult<Map<String, Any>, Any?>) -> Unit) {
        // The same map is both the live-data key and the argument to initProfile.
        simpleLiveData(map) { param -> loadDataDirect(param) { api.initProfile(map) } }.observeForeverOnce(MapResultObserver(resultObserver))
    }

    fun loginWithTokenType(
        tokenJsonStr: String,
        token: String,
        type: MiddleLoginType,
        resultObserver: (result: StatusResult<String, Any>) -> Unit
    ) {
        // BindSnsCoroutine takes token as openId and tokenJsonStr as unionId, so the request
        // becomes bindSns(tokenJsonStr, token, type.type).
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
        // The arguments map the same way as in loginWithTokenType, but the loader calls unbindSns.
        simpleLiveData(token, UnbindSnsCoroutine(this, token, tokenJsonStr, type)).observeForeverOnce(
            ResultObserver(resultObserver)
        )
    }

    fun loginWithToken(
        tokenJsonStr: String,
        token: String,
        resultObserver: (result: StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        // BindPhoneCoroutine takes token as phoneNumber and tokenJsonStr as loginAuth, so the
        // request becomes bindMobile(tokenJsonStr, token).
        simpleLiveData(token, BindPhoneCoroutine(this, token, tokenJsonStr)).observeForeverOnce(
            LoginUserResultObserver(resultObserver)
        )
    }

    fun phoneLogin(ursToken: String, resultObserver: (result: StatusResult<String, MiddleLoginUser>) -> Unit) {
        simpleLiveData(ursToken) {
            // Always sends MiddleLoginType.Phone's type with the same "{}" argument as snsLogin;
            // the caller cannot choose another type here.
            loadDataDirect(ursToken) { api.loginCellphone(MiddleLoginType.Phone.type, "{}", ursToken) }
        }.observeForeverOnce(
            LoginUserUpdateObserver(resultObserver)
        )
    }

    fun anonymousLogin(resultObserver: (result: StatusResult<String, MiddleLoginUser>) -> Unit) {
        simpleLiveData("") { param -> loadDataDirect(param) { api.loginAnonymous() } }.observeForeverOnce(LoginUserObserver(resultObserver))
    }

    fun snsBindPhoneAndLogin(token: String, resultObserver: (result: StatusResult<String, MiddleLoginUser>) -> Unit) {
        simpleLiveData(token) { loadDataDirect(token) { api.bindSnsAndLogin(token) } }.observeForeverOnce(LoginUserRefreshObserver(resultObserver))
    }
    /**
     * Each observer class below only adapts a callback to Observer and drops null values, so the
     * callback runs only for a non-null StatusResult. The classes differ only in result type and
     * in which method uses them.
     */
    class MapResultObserver(private val callback: (StatusResult<Map<String, @JvmWildcard Any>, Any?>) -> Unit) : Observer<StatusResult<Map<String, @JvmWildcard Any>, Any?>?> {
        override fun onChanged(value: StatusResult<Map<String, Any>, Any?>?) {
            value?.let(callback)
        }
    }

    /**
     * Used by snsTokenLoginWithType; GenericResultObserver has the same body and serves
     * loginWithTokenType.
     */
    class ResultObserver(private val callback: (StatusResult<String, Any>) -> Unit) : Observer<StatusResult<String, Any>?> {
        override fun onChanged(value: StatusResult<String, Any>?) {
            value?.let(callback)
        }
    }

    class GenericResultObserver(private val callback: (StatusResult<String, Any>) -> Unit) : Observer<StatusResult<String, Any>?> {
        override fun onChanged(value: StatusResult<String, Any>?) {
            value?.let(callback)
        }
    }

    /**
     * Used by loginWithToken. The other MiddleLoginUser observers map to methods this way: Sync to
     * snsLogin, Refresh to snsBindPhoneAndLogin, Update to phoneLogin, and LoginUserObserver to
     * anonymousLogin.
     */
    class LoginUserResultObserver(private val callback: (StatusResult<String, MiddleLoginUser>) -> Unit) : Observer<StatusResult<String, MiddleLoginUser>?> {
        override fun onChanged(value: StatusResult<String, MiddleLoginUser>?) {
            value?.let(callback)
        }
    }

    class AccountBindInfoObserver(private val callback: (StatusResult<String, List<AccountBindInfo>>) -> Unit) : Observer<StatusResult<String, List<AccountBindInfo>>?> {
        override fun onChanged(value: StatusResult<String, List<AccountBindInfo>>?) {
            value?.let(callback)
        }
    }

    class LoginUserSyncObserver(private val callback: (StatusResult<String, MiddleLoginUser>) -> Unit) : Observer<StatusResult<String, MiddleLoginUser>?> {
        override fun onChanged(value: StatusResult<String, MiddleLoginUser>?) {
            value?.let(callback)
        }
    }

    class LoginUserRefreshObserver(private val callback: (StatusResult<String, MiddleLoginUser>) -> Unit) : Observer<StatusResult<String, MiddleLoginUser>?> {
        override fun onChanged(value: StatusResult<String, MiddleLoginUser>?) {
            value?.let(callback)
        }
    }

    class LoginUserUpdateObserver(private val callback: (StatusResult<String, MiddleLoginUser>) -> Unit) : Observer<StatusResult<String, MiddleLoginUser>?> {
        override fun onChanged(value: StatusResult<String, MiddleLoginUser>?) {
            value?.let(callback)
        }
    }

    class InitBindPhoneObserver(private val callback: (StatusResult<String, InitBindPhoneMeta>) -> Unit) : Observer<StatusResult<String, InitBindPhoneMeta>?> {
        override fun onChanged(value: StatusResult<String, InitBindPhoneMeta>?) {
            value?.let(callback)
        }
    }

    class LoginUserObserver(private val callback: (StatusResult<String, MiddleLoginUser>) -> Unit) : Observer<StatusResult<String, MiddleLoginUser>?> {
        override fun onChanged(value: StatusResult<String, MiddleLoginUser>?) {
            value?.let(callback)
        }
    }

    /**
     * Acts as the loader, a suspend (String) -> StatusResult function. The String passed to invoke
     * is not read; the request is keyed on phoneNumber instead.
     */
    class BindPhoneCoroutine(
        private val dataSource: MiddleUserLoginDataSource,
        private val phoneNumber: String,
        private val loginAuth: String
    ) : suspend (String) -> StatusResult<String, MiddleLoginUser> {
        override suspend fun invoke(scope: String): StatusResult<String, MiddleLoginUser> {
            return dataSource.loadDataDirect(phoneNumber){ dataSource.api.bindMobile(loginAuth, phoneNumber) }
        }
    }

    class BindSnsCoroutine(
        private val dataSource: MiddleUserLoginDataSource,
        private val openId: String,
        private val unionId: String,
        private val platformType: MiddleLoginType
    ) : suspend (String) -> StatusResult<String, Any> {
        override suspend fun invoke(scope: String): StatusResult<String, Any> {
            // Reads api through dataSource, so it uses the same lazily built client as the inline
            // loaders.
            return dataSource.loadDataDirect(openId) { dataSource.api.bindSns(unionId, openId, platformType.type) }
        }
    }

    class UnbindSnsCoroutine(
        private val dataSource: MiddleUserLoginDataSource,
        private val openId: String,
        private val unionId: String,
        private val platformType: MiddleLoginType
    ) : suspend (String) -> StatusResult<String, Any> {
        override suspend fun invoke(scope: String): StatusResult<String, Any> {
            // The body matches BindSnsCoroutine except that it calls unbindSns.
            return dataSource.loadDataDirect(openId) { dataSource.api.unbindSns(unionId, openId, platformType.type) }
        }
    }
}
