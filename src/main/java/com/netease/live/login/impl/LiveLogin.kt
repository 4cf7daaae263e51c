/*
 * Exposes a single ILiveLogin that forwards every call to one implementation chosen by reflection
 * when the object is constructed. The constructor tries a fixed list of class names in order and
 * keeps the first one that loads and is an ILiveLogin. Which login implementation runs therefore
 * depends only on which module is on the classpath. No state is kept beyond that delegate. If none
 * was found, every method quietly does nothing and callbacks never fire, and the only sign is an
 * error log written during construction.
 */
package com.netease.live.login.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.netease.cloudmusic.INoProguard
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

class LiveLogin : ILiveLogin, INoProguard {

    /**
     * Order sets priority: the home implementation wins when both classes are present, and the
     * abroad one is used only when the first yields no delegate.
     */
    private val delegateList = arrayOf(
        "com.netease.live.login.home.LiveHomeLogin",
        "com.netease.live.login.abroad.impl.LiveAbroadLogin"
    )
    /**
     * Written only during construction by initDelegate. Null means no implementation was found,
     * and every override below then skips its call.
     */
    private var delegate: ILiveLogin? = null

    /**
     * Runs on construction, so the delegate is resolved once per LiveLogin instance, and each
     * instance creates its own delegate object.
     */
    init {
        initDelegate()
    }

    private fun getDelegate(clazz: String): ILiveLogin? {
        // Class.forName loads the class by name, and newInstance needs an accessible no-argument
        // constructor. The as? cast turns a class that does not implement ILiveLogin into null.
        // Only ClassNotFoundException is caught, so other reflection failures, such as a missing
        // constructor, propagate out of the LiveLogin constructor.
        return try {
            Class.forName(clazz).newInstance() as? ILiveLogin
        } catch (cns: ClassNotFoundException) {
            null
        }
    }

    // Uses the first implementation class that can be loaded
    private fun initDelegate() {
        // Each candidate overwrites delegate. Because forEach is inline, the return inside apply
        // leaves initDelegate itself, so later names are not tried once one succeeds. Example: if
        // LiveHomeLogin is absent, the first pass sets delegate to null and the second pass tries
        // LiveAbroadLogin.
        delegateList.forEach { clazz ->
            delegate = getDelegate(clazz)
            delegate?.apply {
                return
            }
        }
        // Reached only when every candidate failed. The message lists all candidate names joined
        // by commas and asks that the module holding one be added as a dependency.
        if (delegate == null) {
            Log.e(
                "LiveLoginInitializer",
                "无法找到${delegateList.joinToString(",")}，相关的实现类，请确保已依赖相关module"
            )
        }
    }

    /**
     * From here on, each override forwards its arguments unchanged to the delegate. With no
     * delegate, the call returns immediately and the callback is never invoked.
     */
    override fun accountBindList(
        factory: LoginTypeProvider,
        callback: (StatusResult<String, List<AccountBindInfo>?>) -> Unit
    ) {
        delegate?.accountBindList(factory, callback)
    }

    override fun attachCoroutineScope(scope: CoroutineScope) {
        delegate?.attachCoroutineScope(scope)
    }

    override fun registerLog(log: LoginErrorListener) {
        delegate?.registerLog(log)
    }

    /**
     * Initialisation is forwarded too, so with no delegate no context or config is stored
     * anywhere.
     */
    override fun init(
        context: Context?,
        config: AbsLoginConfig?,
        callback: ((DataSource<Boolean>) -> Unit)?
    ) {
        delegate?.init(context, config, callback)
    }

    /**
     * Any handling of launcher failures belongs to the delegate; nothing here catches what it
     * throws.
     */
    override fun <T> initSdk(context: Context, initer: LoginLauncher<T>) {
        delegate?.initSdk(context, initer)
    }

    override fun loginOnePass(callback: LoginExtras?) {
        delegate?.loginOnePass(callback)
    }

    override fun getPhoneNumber(callback: ((DataSource<String>) -> Unit)?) {
        delegate?.getPhoneNumber(callback)
    }

    override fun getSmsCode(
        request: SMSLoginRequest?,
        callback: ((DataSource<Boolean>) -> Unit)?
    ) {
        delegate?.getSmsCode(request, callback)
    }

    override fun loginPhone(request: SMSLoginRequest?, callback: LoginExtras?) {
        delegate?.loginPhone(request, callback)
    }

    override fun getPresetProfile(callback: ((DataSource<PresetProfile>) -> Unit)?) {
        delegate?.getPresetProfile(callback)
    }

    override fun bindPhone(request: SMSLoginRequest?, callback: LoginMarker?) {
        delegate?.bindPhone(request, callback)
    }

    override fun bindOnePass(callback: LoginMarker?) {
        delegate?.bindOnePass(callback)
    }

    override fun loginWeChat(activity: Activity?, callback: LoginExtras?) {
        delegate?.loginWeChat(activity, callback)
    }

    override fun loginQQ(activity: Activity?, callback: LoginExtras?) {
        delegate?.loginQQ(activity, callback)
    }

    override fun initUrsSdk(application: Application, initConfig: UrsInitConfig) {
        delegate?.initUrsSdk(application, initConfig)
    }

    /**
     * Whether this throws depends on the delegate. A delegate extending DefaultLiveLogin that does
     * not override Facebook login throws IllegalStateException from here.
     */
    override fun loginFacebook(
        activity: FragmentActivity,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        delegate?.loginFacebook(activity, callback)
    }

    override fun initMiddleProfile(
        map: Map<String, Any>,
        callback: (StatusResult<Map<String, Any>?, Any?>) -> Unit
    ) {
        delegate?.initMiddleProfile(map, callback)
    }

    override fun overSeaAcquireSMSCode(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        delegate?.overSeaAcquireSMSCode(request, callback)
    }

    override fun overSeaPhoneLogin(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        delegate?.overSeaPhoneLogin(request, callback)
    }

    override fun overSeaBindPhone(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        delegate?.overSeaBindPhone(request, callback)
    }

    override fun overSeaInitedBindPhone(
        request: SMSLoginRequest,
        callback: (StatusResult<String, InitBindPhoneMeta>) -> Unit
    ) {
        delegate?.overSeaInitedBindPhone(request, callback)
    }

    override fun overSeaSnsBindPhoneAndLogin(
        request: SMSLoginRequest,
        callback: (StatusResult<String, MiddleLoginUser>) -> Unit
    ) {
        delegate?.overSeaSnsBindPhoneAndLogin(request, callback)
    }

    /**
     * The callback accepts a null user, but a missing delegate means it is not called at all
     * rather than called with null.
     */
    override fun overSeaAnonymousLogin(callback: (StatusResult<String, MiddleLoginUser?>) -> Unit) {
        delegate?.overSeaAnonymousLogin(callback)
    }

    override fun overSeaBindFacebook(activity: FragmentActivity, callback: (StatusResult<String, Any>) -> Unit) {
        delegate?.overSeaBindFacebook(activity, callback)
    }

    override fun overSeaUnbindFacebook(activity: FragmentActivity, callback: (StatusResult<String, Any>) -> Unit) {
        delegate?.overSeaUnbindFacebook(activity, callback)
    }
}
