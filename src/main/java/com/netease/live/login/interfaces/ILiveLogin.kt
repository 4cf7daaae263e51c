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
interface ILiveLogin : INoProguard{

    /**
     * Supplies the coroutine scope the login calls run in.
     */
    fun attachCoroutineScope(scope:CoroutineScope)

    /**
     * The callback receives whether initialization succeeded as a Boolean.
     */
    fun init(context: Context, config:AbsLoginConfig, callback: (DataSource<Boolean>.() -> Unit)? = null)


    /**
     * Result is delivered as a String through the optional callback.
     */
    fun getPhoneNumber(callBack: (DataSource<String>.() -> Unit)? = null)

    /**
     * 获取验证码
     */
    fun getSmsCode(request: SMSLoginRequest, callBack: (DataSource<Boolean>.() -> Unit)? = null)

    /**
     * Phone and third-party logins report through LoginExtras, while binding calls report through
     * LoginMarker.
     */
    fun loginPhone(request: SMSLoginRequest, callBack: LoginExtras)

    /**
     * Binds a phone number to the current account using the same request type as SMS login.
     */
    fun bindPhone(request: SMSLoginRequest, callBack: LoginMarker)

    fun bindOnePass(callBack : LoginMarker)

    fun loginOnePass(callBack : LoginExtras)

    /**
     * QQ and WeChat login need an Activity to start the third-party authorization.
     */
    fun loginQQ(activity: Activity, callBack: LoginExtras)

    fun loginWeChat(activity: Activity, callBack: LoginExtras)

    /**
     * 海外账号体系
     */
    fun initUrsSdk(application: Application, initConfig: UrsInitConfig)

    /**
     * Generic over the launcher's type parameter T.
     */
    fun <T> initSdk(context: Context, ursInitConfig: LoginLauncher<T>)

    /**
     * Overseas calls report a StatusResult carrying a String for failure details and a
     * MiddleLoginUser on success.
     */
    fun overSeaPhoneLogin(
        request: SMSLoginRequest,
        callBack: (StatusResult<String, MiddleLoginUser>.() -> Unit)? = null
    )

    fun overSeaAcquireSMSCode(
        request: SMSLoginRequest,
        callBack: (StatusResult<String, MiddleLoginUser>.() -> Unit)? = null
    )

    fun overSeaBindPhone(
        request: SMSLoginRequest,
        callBack: (StatusResult<String, MiddleLoginUser>.() -> Unit)? = null
    )

    /**
     * facebook login
     */
    fun loginFacebook(
        activity: FragmentActivity,
        callBack: (StatusResult<String, MiddleLoginUser>.() -> Unit)? = null
    )


    /**
     * Bind and unbind results carry Any, so only success or failure is meaningful to callers.
     */
    fun overSeaBindFacebook(activity: FragmentActivity, callBack: (StatusResult<String, Any>.() -> Unit)? = null)

    fun overSeaUnbindFacebook(activity: FragmentActivity, callBack: (StatusResult<String, Any>.() -> Unit)? = null)


    /**
     * Registers a listener that receives login errors.
     */
    fun registerLog(log: LoginErrorListener)

    /**
     *  bind account list
     */
    fun accountBindList(
        provider: LoginTypeProvider,
        callBack: (StatusResult<String, List<AccountBindInfo>>.() -> Unit)? = null
    )


    /**
     * initialize middle profile
     */
    fun initMiddleProfile(middleProfile : Map<String,Any>, callBack : (StatusResult<Map<String,Any>,Any>.() -> Unit)? = null)
    /**
     * overseas anonymous login
     */
    fun overSeaAnonymousLogin(callBack : (StatusResult<String,MiddleLoginUser>.() -> Unit)? = null)

    /**
     * in the initialization scenario,
     * bind mobile phone number
     */
    fun overSeaInitedBindPhone(request: SMSLoginRequest, callBack: (StatusResult<String, InitBindPhoneMeta>.() -> Unit)? = null)

    /**
     * Binds a phone for a third-party account and logs in, yielding the resulting MiddleLoginUser.
     */
    fun overSeaSnsBindPhoneAndLogin(request: SMSLoginRequest, callBack: (StatusResult<String, MiddleLoginUser>.() -> Unit)? = null)

    fun getPresetProfile(callBack: (DataSource<PresetProfile>.() -> Unit)? = null)
}
