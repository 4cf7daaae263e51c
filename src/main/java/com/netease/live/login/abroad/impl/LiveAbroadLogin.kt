/*
 * Routes overseas login calls to three managers: SMS phone login and binding, Facebook login and
 * binding, and anonymous login, profile parameters and bound-account lists. Each call logs the
 * result's status, its data as JSON and its message through LoginLogHub, then passes the same
 * result to the caller. initUrsSdk must run first, because building any manager before then throws
 * NullPointerException. Each manager is built once, on first use, with whatever scope is current
 * at that moment. So attachCoroutineScope must come before the first call that uses a given
 * manager.
 */
package com.netease.live.login.abroad.impl

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.abroad.facebook.FacebookLoginFacade
import com.netease.live.login.impl.DefaultLiveLogin
import com.netease.live.login.interfaces.LoginErrorListener
import com.netease.live.login.interfaces.LoginTypeProvider
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.InitBindPhoneMeta
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.SMSLoginRequest
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.NEConfig
import com.netease.loginapi.NELoginAPIFactory
import app.login.urs.SmsLoginService
import app.login.middle.flow.MiddleLoginManager
import app.live.login.oversea.core.log.LoginLogHub
import app.live.login.oversea.core.service.FacebookLoginService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class LiveAbroadLogin : DefaultLiveLogin() {
    private lateinit var initConfig: UrsInitConfig

    /**
     * Default scope runs on the main thread; SupervisorJob keeps one failed child coroutine from
     * cancelling the others.
     */
    private var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Lazy means the manager captures scope and initConfig only when first accessed; if
     * checkLoginConfig throws, the initializer runs again on the next access.
     */
    private val facebookLoginManager by lazy { configFacebookLoginManager() }

    private val phoneLoginManager by lazy { configPhoneLoginManager() }

    private val profileManager by lazy { configProfileManager() }

    override fun initMiddleProfile(
        map: Map<String, Any>,
        callback: (StatusResult<Map<String, Any>?, Any?>) -> Unit
    ) {
        // Passes the caller's map straight through; only the logging happens here.
        profileManager.fetchParamMap(map) {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }

    override fun attachCoroutineScope(scope: CoroutineScope) {
        // The given context is added last, so its Job and dispatcher, if present, replace
        // SupervisorJob and Dispatchers.Main. Managers already built keep the scope they captured.
        this.scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + scope.coroutineContext)
    }

    private fun checkLoginConfig() {
        // Reading a lateinit property before it is set would throw, so initConfig is checked with
        // isInitialized first.
        if (!this::initConfig.isInitialized) {
            throw NullPointerException(
                "property config is NULL, please call initUrsSdk(application: Application, loginConfig: UrsLoginConfig) before running login api"
            )
        }
    }

    private fun configFacebookLoginManager(): FacebookLoginFacade {
        checkLoginConfig()
        return FacebookLoginFacade(scope, initConfig)
    }

    private fun configPhoneLoginManager(): SmsLoginService {
        checkLoginConfig()
        return SmsLoginService(scope, initConfig)
    }

    private fun configProfileManager(): MiddleLoginManager {
        checkLoginConfig()
        return MiddleLoginManager(scope, initConfig)
    }

    /**
     * Runs on every construction, so each instance registers its own LiveThirdPartMiddleLoginImpl
     * with ServiceLocator.
     */
    init {
        // Registers the Facebook callback holder as a service
        ServiceLocator.register(
            FacebookLoginService::class.java,
            LiveThirdPartMiddleLoginImpl()
        )
    }

    override fun registerLog(log: LoginErrorListener) {
        LoginLogHub.register(log)
    }

    /**
     * A second call replaces initConfig for managers built afterwards, but managers already built
     * keep the first config.
     */
    override fun initUrsSdk(application: Application, initConfig: UrsInitConfig) {
        this.initConfig = initConfig
        // The host is set before createAPI, so the API is created after the host from this config
        // is in place.
        NEConfig.setHost(initConfig.ursHost)
        NELoginAPIFactory.createAPI(
            application,
            NEConfig.NEConfigBuilder()
                .product(initConfig.productName)
                .ursServerPublicKey(initConfig.ursPublicKey)
                .ursClientPrivateKey(initConfig.productPrivateKey)
                .build()
        )
    }

    override fun overSeaAcquireSMSCode(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        phoneLoginManager.sendSmsCode(request) {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }

    /**
     * Anonymous login goes through profileManager rather than the phone manager, and its result
     * data may be null.
     */
    override fun overSeaAnonymousLogin(callback: (StatusResult<String, MiddleLoginUser?>) -> Unit) {
        profileManager.fetchLoginUser {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }

    override fun overSeaPhoneLogin(request: SMSLoginRequest, callback: (StatusResult<String, MiddleLoginUser>) -> Unit) {
        phoneLoginManager.loginWithSmsAccount(request) {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }

    /**
     * Uses the token-based SMS login of phoneLoginManager, unlike overSeaPhoneLogin, which uses
     * the account-based one.
     */
    override fun overSeaSnsBindPhoneAndLogin(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        phoneLoginManager.loginWithSmsToken(request) {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }

    override fun loginFacebook(activity: FragmentActivity, callback: (StatusResult<String, MiddleLoginUser>) -> Unit) {
        facebookLoginManager.loginWithFacebookUser(activity) {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }

    /**
     * factory supplies the login types to query, for example a MiddleLoginTypeList, and a null
     * list is passed to the caller as-is.
     */
    override fun accountBindList(
        factory: LoginTypeProvider,
        callback: (StatusResult<String, List<AccountBindInfo>?>) -> Unit
    ) {
        profileManager.fetchBindInfos(factory) {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }

    /**
     * Unlike the other phone calls, this result carries an InitBindPhoneMeta instead of a
     * MiddleLoginUser.
     */
    override fun overSeaInitedBindPhone(
        request: SMSLoginRequest,
        callback: (StatusResult<String, InitBindPhoneMeta>) -> Unit
    ) {
        phoneLoginManager.loginWithSmsBindPhone(request) {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }

    override fun overSeaBindPhone(request: SMSLoginRequest, callback: (StatusResult<String, MiddleLoginUser>) -> Unit) {
        phoneLoginManager.loginWithSms(request) {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }

    override fun overSeaBindFacebook(activity: FragmentActivity, callback: (StatusResult<String, Any>) -> Unit) {
        facebookLoginManager.loginWithFacebook(activity) {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }

    override fun overSeaUnbindFacebook(activity: FragmentActivity, callback: (StatusResult<String, Any>) -> Unit) {
        facebookLoginManager.bindFacebook(activity) {
            LoginLogHub.log("status = ${it.status.name}, data = ${JSON.toJSONString(it.data)}, message = ${it.message}")
            callback.invoke(it)
        }
    }
}
