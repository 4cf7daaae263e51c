/*
 * Declares the login API behind INoProguard. Phone, one-pass, QQ and WeChat calls report through
 * optional DataSource callbacks or through LoginExtras and LoginMarker receivers. The overSea and
 * Facebook calls instead take non-null StatusResult callbacks, where the second type parameter
 * carries the payload, such as MiddleLoginUser. Setup goes through attachCoroutineScope, init,
 * initUrsSdk and initSdk, but the interface itself imposes no call order among them.
 */
package com.netease.live.login.interfaces

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.AbsLoginConfig
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.InitBindPhoneMeta
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.PresetProfile
import com.netease.live.login.meta.SMSLoginRequest
import com.netease.live.login.meta.UrsInitConfig

import kotlinx.coroutines.CoroutineScope

/**
 * Login entry points; callbacks are optional receivers run on a DataSource or StatusResult, so a
 * null callback means the result is not reported.
 */
interface ILiveLogin : INoProguard {
    /**
     * The caller supplies this scope, so the caller, not this interface, decides when it is
     * cancelled.
     */
    fun attachCoroutineScope(scope: CoroutineScope)

    fun init(context: Context?, config: AbsLoginConfig?, callback: ((DataSource<Boolean>) -> Unit)?)

    fun getPhoneNumber(callback: ((DataSource<String>) -> Unit)?)

    fun getSmsCode(request: SMSLoginRequest?, callback: ((DataSource<Boolean>) -> Unit)?)

    fun loginPhone(request: SMSLoginRequest?, callback: LoginExtras?)

    fun bindPhone(request: SMSLoginRequest?, callback: LoginMarker?)

    fun bindOnePass(callback: LoginMarker?)

    fun loginOnePass(callback: LoginExtras?)

    fun loginQQ(activity: Activity?, callback: LoginExtras?)

    fun loginWeChat(activity: Activity?, callback: LoginExtras?)

    fun initUrsSdk(application: Application, initConfig: UrsInitConfig)

    /**
     * T is bound only by the LoginLauncher argument, and the method returns nothing.
     */
    fun <T> initSdk(context: Context, initer: LoginLauncher<T>)

    /**
     * Unlike loginPhone, both the request and the callback are non-null here, so every caller must
     * pass a receiver.
     */
    fun overSeaPhoneLogin(request: SMSLoginRequest, callback: (StatusResult<String, MiddleLoginUser>) -> Unit)

    fun overSeaAcquireSMSCode(request: SMSLoginRequest, callback: (StatusResult<String, MiddleLoginUser>) -> Unit)

    fun overSeaBindPhone(request: SMSLoginRequest, callback: (StatusResult<String, MiddleLoginUser>) -> Unit)

    fun loginFacebook(activity: FragmentActivity, callback: (StatusResult<String, MiddleLoginUser>) -> Unit)

    /**
     * The payload type is Any, so binding and unbinding give callers no typed result.
     */
    fun overSeaBindFacebook(activity: FragmentActivity, callback: (StatusResult<String, Any>) -> Unit)

    fun overSeaUnbindFacebook(activity: FragmentActivity, callback: (StatusResult<String, Any>) -> Unit)

    fun registerLog(log: LoginErrorListener)

    /**
     * The payload list is nullable, so callers must handle null separately from an empty list.
     */
    fun accountBindList(factory: LoginTypeProvider, callback: (StatusResult<String, List<AccountBindInfo>?>) -> Unit)

    fun initMiddleProfile(map: Map<String, Any>, callback: (StatusResult<Map<String, Any>?, Any?>) -> Unit)

    /**
     * The user payload is nullable here, unlike in the other overSea login calls.
     */
    fun overSeaAnonymousLogin(callback: (StatusResult<String, MiddleLoginUser?>) -> Unit)

    fun overSeaInitedBindPhone(request: SMSLoginRequest, callback: (StatusResult<String, InitBindPhoneMeta>) -> Unit)

    fun overSeaSnsBindPhoneAndLogin(request: SMSLoginRequest, callback: (StatusResult<String, MiddleLoginUser>) -> Unit)

    fun getPresetProfile(callback: ((DataSource<PresetProfile>) -> Unit)?)
}
