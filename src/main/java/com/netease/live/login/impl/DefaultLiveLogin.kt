/*
 * Supplies a base ILiveLogin whose operations do nothing unless a subclass overrides them, so an
 * implementation only writes the login flows it supports. init keeps the context and config in
 * public fields for subclasses to read later. initSdk runs a launcher with the launcher's own
 * configuration and swallows any failure. Facebook login is the one operation that throws instead
 * of silently returning.
 */
package com.netease.live.login.impl

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.interfaces.ILiveLogin
import com.netease.live.login.interfaces.LoginErrorListener
import com.netease.live.login.interfaces.LoginExtras
import com.netease.live.login.interfaces.LoginLauncher
import com.netease.live.login.interfaces.LoginMarker
import com.netease.live.login.interfaces.LoginTypeProvider
import com.netease.live.login.meta.AbsLoginConfig
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.InitBindPhoneMeta
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.PresetProfile
import com.netease.live.login.meta.SMSLoginRequest
import com.netease.live.login.meta.UrsInitConfig

import kotlinx.coroutines.CoroutineScope

abstract class DefaultLiveLogin : ILiveLogin {

    /**
     * Null until init runs; each call to init overwrites it, including with null.
     */
    var context: Context? = null
    /**
     * Set together with context by init; nothing else in this class reads it.
     */
    var config: AbsLoginConfig? = null

    /**
     * Only stores the two arguments and never calls the callback, so a caller waiting on it gets
     * no result unless a subclass overrides this method.
     */
    override fun init(
        context: Context?,
        config: AbsLoginConfig?,
        callback: ((DataSource<Boolean>) -> Unit)?
    ) {
        this.context = context
        this.config = config
    }

    override fun <T> initSdk(context: Context, initer: LoginLauncher<T>) {
        // The launcher is asked for its own config, which is then handed back to its launch.
        // Anything thrown by either call, errors included, is caught and only printed, so the
        // caller cannot tell whether setup succeeded.
        try {
            initer.launch(context, initer.getConfig())
        } catch (st: Throwable) {
            st.printStackTrace()
        }
    }

    /**
     * Like the other empty overrides below, this does nothing and never calls its callback; a
     * subclass must override it for the flow to produce a result.
     */
    override fun getPresetProfile(callback: ((DataSource<PresetProfile>) -> Unit)?) {
    }

    override fun bindPhone(request: SMSLoginRequest?, callback: LoginMarker?) {
    }

    override fun getPhoneNumber(callback: ((DataSource<String>) -> Unit)?) {
    }

    override fun bindOnePass(callback: LoginMarker?) {
    }

    override fun getSmsCode(request: SMSLoginRequest?, callback: ((DataSource<Boolean>) -> Unit)?) {
    }

    override fun loginPhone(request: SMSLoginRequest?, callback: LoginExtras?) {
    }

    override fun loginOnePass(callback: LoginExtras?) {
    }

    override fun loginWeChat(activity: Activity?, callback: LoginExtras?) {

    }

    override fun loginQQ(activity: Activity?, callback: LoginExtras?) {

    }

    override fun attachCoroutineScope(scope: CoroutineScope) {

    }

    override fun registerLog(log: LoginErrorListener) {

    }

    override fun initUrsSdk(application: Application, initConfig: UrsInitConfig) {

    }

    override fun loginFacebook(
        activity: FragmentActivity,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        // error() throws IllegalStateException with this message. Unlike the empty overrides, a
        // subclass that does not override Facebook login makes this call fail loudly.
        throw error("parent does not provide default callback for facebook login type")
    }

    override fun accountBindList(
        factory: LoginTypeProvider,
        callback: (StatusResult<String, List<AccountBindInfo>?>) -> Unit
    ) {
    }

    override fun initMiddleProfile(
        map: Map<String, Any>,
        callback: (StatusResult<Map<String, Any>?, Any?>) -> Unit
    ) {

    }

    override fun overSeaAcquireSMSCode(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
    }

    override fun overSeaPhoneLogin(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
    }

    override fun overSeaBindPhone(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
    }

    override fun overSeaInitedBindPhone(
        request: SMSLoginRequest,
        callback: (StatusResult<String, InitBindPhoneMeta>) -> Unit
    ) {
    }

    override fun overSeaSnsBindPhoneAndLogin(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
    }

    /**
     * Binding and unbinding Facebook are empty here, even though loginFacebook throws, so these
     * calls simply return without a callback.
     */
    override fun overSeaBindFacebook(
        activity: FragmentActivity,
        callback: (StatusResult<String, Any>) -> Unit
    ) {
    }

    override fun overSeaUnbindFacebook(
        activity: FragmentActivity,
        callback: (StatusResult<String, Any>) -> Unit
    ) {
    }

    /**
     * Anonymous overseas login is likewise empty, so this base class never invokes its callback.
     */
    override fun overSeaAnonymousLogin(callback: (StatusResult<String, MiddleLoginUser?>) -> Unit) {
    }
}
