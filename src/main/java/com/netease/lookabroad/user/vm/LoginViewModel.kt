/*
 * Holds the state behind the sign-in, phone-binding and profile-setup screens. Phone flows go
 * through a LoginNavigator chosen from handlers by the current loginType, and both handlers share
 * one SMS countdown timer. Facebook, anonymous and profile calls go straight to the ILiveLogin
 * service, and their callbacks update loading and post results or toasts. Profile edits write to
 * the updates map and to the observed profile at the same time, so submitProfile sends everything
 * gathered so far. Set loginType before reading callbacks, layout values or handler results,
 * because all of them depend on it.
 */
package com.netease.lookabroad.user.vm

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.appground.AppGroundHelper
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.common.paging.viewmodel.ContextViewModel
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.fullKey
import com.netease.cloudmusic.utils.spToPixels
import com.netease.live.login.interfaces.ILiveLogin
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.profile.toFullMap
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.interfaces.LoginNavigator
import com.netease.lookabroad.user.interfaces.LoginType
import com.netease.lookabroad.user.login.OverseaBindPhoneHandler
import com.netease.lookabroad.user.login.OverseaPhoneLoginHandler
import com.netease.lookabroad.user.meta.CountryEntry

class LoginViewModel : ContextViewModel() {
    /**
     * Shared by both phone handlers, so a countdown started in one flow is still visible after
     * switching loginType; onCleared cancels it.
     */
    private val smsCodeTimer = SmsCodeTimer(this)

    private val profileData = MutableLiveData<Profile>()
    val profile: LiveData<Profile> = profileData

    /**
     * Holds the pending profile fields sent by submitProfile, seeded by loadProfile and
     * overwritten by each setter below.
     */
    private val updates = hashMapOf<String, Any>()
    /**
     * Only BIND_PHONE and LOGIN_PHONE have handlers; for any other loginType the lookups below
     * give false, null or do nothing.
     */
    private val handlers: Map<LoginType, LoginNavigator> = mapOf(
        LoginType.BIND_PHONE to OverseaBindPhoneHandler(this, smsCodeTimer),
        LoginType.LOGIN_PHONE to OverseaPhoneLoginHandler(this, smsCodeTimer),
    )

    private val liveLogin: ILiveLogin = ServiceLocator.getService(ILiveLogin::class.java)

    // vm
    var navController: NavController? = null
    var bindCallback: ((Boolean) -> Unit)? = null
    var loginCallback: ((Boolean) -> Unit)? = null

    /** The current flow's page-visibility listener: the bind flow's or the login flow's. */
    fun pageVisibilityCallback(): ((Boolean) -> Unit)? =
        if (loginType == LoginType.BIND_PHONE) bindCallback else loginCallback

    /** Set by the page of the current flow to hear when its host shows or hides it. */
    var readyCallback: ((Boolean) -> Unit)?
        get() = pageVisibilityCallback()
        set(value) {
            // The value goes to the slot that matches loginType at the moment of assignment, so a
            // later change of loginType makes the getter return the other flow's callback.
            if (loginType == LoginType.BIND_PHONE) bindCallback = value else loginCallback = value
        }
    /**
     * Assigned by setBackPressCallback.
     */
    var onBack: ((Boolean) -> Unit)? = null
    var dismissCallback: ((Boolean) -> Unit)? = null
    var isCompactLayout = false
    /** False where the flow's first page is the screen's own start (binding from settings). */
    var canGoBack = true
    val hasRedirect = MutableLiveData<Boolean>()
    val finishRequested = MutableLiveData<Boolean>()

    fun setBackPressCallback(callback: (Boolean) -> Unit) {
        onBack = callback
    }

    /**
     * 是否同意隐私政策
     */
    var agreedPrivacy = false
    /**
     * 登录/绑定方式
     */
    var loginType: LoginType = LoginType.LOGIN_PHONE
    val currentLoginType: LoginType
        get() = loginType
    /**
     * 区号
     */
    val selectedCountry = MutableLiveData<CountryEntry?>(null)
    /**
     * Null until a country has been selected.
     */
    fun getPhoneCode(): String? = selectedCountry.value?.getAreaCode()
    /**
     * 国家编码
     */
    val countryCode get() = selectedCountry.value?.code?.toString()
    /**
     * 电话号码
     */
    val phone = MutableLiveData<String?>(null)
    val smsCode = MutableLiveData<String?>(null)
    val smsRequesting = MutableLiveData(false)
    val smsSendingState = MutableLiveData<Boolean>()
    val smsButtonText = MutableLiveData<String>()
    val loginError = MutableLiveData<String?>()
    /**
     * Exposes the timer's own LiveData, so observers see its ticks directly.
     */
    val countingDown = smsCodeTimer.countingDown
    val buttonEnabled = MutableLiveData(false)
    /**
     * Joins the area code and the number with one space, and gives null if either is missing.
     */
    fun fullPhone(): String? = getPhoneCode()?.let { area ->
        phone.value?.let { phone ->
            "$area $phone"
        }
    }

    // view
    val loading = MutableLiveData<Boolean>()
    val accountName = MutableLiveData(AppContext.getInstance().getString(R.string.account_default_name))
    val loginResult = MutableLiveData<StatusResult<String, MiddleLoginUser>>()
    val inputText = MutableLiveData<CharSequence>()
    val hintText = MutableLiveData<String>()
    /**
     * Read once when the view model is built; it does not follow later session changes.
     */
    val isAnonymous = MutableLiveData<Boolean>().apply {
        value = Session2.isAnonymousUser()
    }
    /**
     * Uses the handler's value when there is one, otherwise 28sp converted to pixels.
     */
    val contentTextSize
        get() = handlers[loginType]?.getDialogAlpha() ?: 28.spToPixels()
    val inputAreaMarginTop
        get() = handlers[loginType]?.getInputAreaMarginTop() ?: 0
    fun getAvatarUrl() = profileData.value?.avatarUrl
    val nextVisible = MutableLiveData(false)
    /** The SMS-code page's verification state; the page clears it when it closes. */
    val verifyCodeState = MutableLiveData<StatusResult<String, MiddleLoginUser>?>()
    private val agreement = MutableLiveData<CharSequence>()

    /** The terms-and-privacy line of the entry page, with its links. */
    fun agreementText(): MutableLiveData<CharSequence> = agreement


    // ******************************* navigation and variable begin *****************************

    fun handleNavigation(): Boolean {
        // Returns false when there is no handler for loginType, so the caller handles the
        // navigation itself.
        return handlers[loginType]?.handleNavigation(navController) ?: false
    }

    fun onNavigationItem(code: Int, arg: Bundle? = null): Boolean {
        return handlers[loginType]?.onNavigationItem(code, navController, arg) ?: false
    }

    /**
     * Logs in (or binds) with the entered SMS code through the current flow's handler, which
     * posts the outcome to loginResult itself.
     */
    fun verifyCode() {
        handlers[loginType]?.setLoginResultListener(NoOpCallback)
    }


    private object NoOpCallback : (StatusResult<String, MiddleLoginUser>) -> Unit {
        override fun invoke(p1: StatusResult<String, MiddleLoginUser>) {}
    }
    // ******************************* navigation and variable end *****************************


    /**
     * 海外版登录
     */

    fun loginWithFacebook(fragment: Fragment) {
        // Every state the SDK reports, including loading, is logged and then mirrored into
        // loading.
        liveLogin.loginFacebook(fragment.requireActivity()) {
            BiLog.logValues(
                "loginCallback", "loginCallback",
                "code", it.code,
                "data", JSON.toJSONString(it.data),
                "error", it.error?.message
            )
            loading.value = it.isLoading
            if (it.isError) {
                // Clears any inline error, so the failure shows only as a toast.
                loginError.value = null
                // An empty or null message falls back to the generic failure string, and the SDK
                // code is added in parentheses, e.g. "…(401)".
                ToastHelper.showToast(
                    (it.message?.takeIf { msg -> msg.isNotEmpty() }
                        ?: AppContext.getInstance().getString(R.string.account_account_login_fail_try_again)) + "(${it.code})",
                    true
                )
            } else if (it.isSuccess) {
                loginResult.value = it
            }
        }
    }

    /**
     * Third-party sign-in (Facebook) from the screen that is showing; a signed-in user goes to
     * onLogin, errors are toasted as in loginWithFacebook.
     */
    fun thirdPartyLogin(onLogin: (MiddleLoginUser) -> Unit) {
        // Uses the foreground activity rather than a passed fragment, and returns without starting
        // anything if that activity is not a FragmentActivity.
        val activity = AppGroundHelper.getCurrentActivity() as? FragmentActivity ?: return
        liveLogin.loginFacebook(activity) {
            loading.value = it.isLoading
            if (it.isError) {
                ToastHelper.showToast(
                    (it.message?.takeIf { msg -> msg.isNotEmpty() }
                        ?: AppContext.getInstance().getString(R.string.account_account_login_fail_try_again)) + "(${it.code})",
                    true
                )
            } else if (it.isSuccess) {
                // A success with null data never reaches onLogin.
                it.data?.let(onLogin)
            }
        }
    }

    /** The carrier one-tap login of the login SDK (a domestic login; this build has none). */
    fun oneKeyLogin(fragment: Fragment) {
        liveLogin.loginOnePass(null)
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun queryPhoneNumber(context: Context) {
        // Runs only when no number has been entered yet, so it never overwrites user input.
        if (phone.value == null) {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val result = runCatching {
                // Fills phone only if the SIM line number starts with "+" followed by the selected
                // country code. For example, with code "44" and line "+447700900000", substring(3)
                // leaves "7700900000". Otherwise phone stays null.
                tm?.line1Number?.let { num ->
                    countryCode?.let { code ->
                        num.takeIf { it.startsWith("+" + code) }
                            ?.let { line ->
                                line.substring(code.length + 1)
                            }?.let { number ->
                                phone.value = number
                            }
                    }
                }
            }
            // Any exception from the telephony read, such as a missing permission, is caught by
            // runCatching and only printed and logged.
            result.exceptionOrNull()?.also { it.printStackTrace() }
            BiLog.logValues(
                "phoneNum auto acquire",
                "success = ${result.isSuccess}",
                "version", Build.VERSION.SDK_INT
            )
        }
    }

    fun submitProfile(successCallback: (StatusResult<Map<String, Any>?, Any?>) -> Unit) {
        // Sends the whole updates map, including the fields seeded by loadProfile, not only the
        // edited ones.
        liveLogin.initMiddleProfile(updates) {
            loading.value = it.isLoading
            when {
                it.isError -> {
                    ToastHelper.showToast(it.message + "(${it.code})", true)
                }
                it.isSuccess -> {
                    successCallback(it)
                }
            }
        }
    }

    private fun sendSms() {
        handlers[loginType]?.sendSMSCode()
    }

    fun sendVerifyCode() {
        // Sends nothing unless both a country code and a phone number are present.
        if (!checkAllowNext()) return
        sendSms()
    }

    fun submitUri(uri: Uri) {
        // The same value goes to the map sent on submit and to the displayed profile, so the
        // screen reflects the edit before it is saved.
        updates["avatarUrl"] = uri.toString()
        updateProfile {
            it.avatarUrl = uri.toString()
        }
    }

    fun submitKey(key: AwsSuccessKey) {
        // A missing resourceId is stored as 0 in both places.
        updates["avatarImgId"] = key.uploadMeta.resourceId ?: 0
        updates["avatarImgNosKey"] = key.fullKey
        updateProfile {
            it.avatarImgId = key.uploadMeta.resourceId ?: 0
            it.avatarImgNosKey = key.fullKey
        }
    }

    fun updateLanguage(language: String, languageName: String) {
        updates["language"] = language
        updates["languageName"] = languageName
        updateProfile {
            it.language = language
            it.languageName = languageName
        }
    }

    fun setNickname(nickname: String) {
        updates["nickname"] = nickname
        updateProfile {
            it.nickname = nickname
        }
    }

    fun checkInput(): Boolean {
        // Reads the nickname from updates, so it accepts either a nickname set here or the one
        // seeded by loadProfile.
        val name = updates["nickname"] as? String
        val result = if (name.isNullOrEmpty()) {
            ToastHelper.showToastRes(R.string.account_nickname_empty)
            false
        } else {
            true
        }
        return result
    }

    /**
     * Reassigns the same mutated object so that observers are notified. If no profile has been
     * loaded, the block does not run and the value is set to null.
     */
    private fun updateProfile(block: (Profile) -> Unit) = profileData.value?.apply(block).let {
        profileData.value = it
    }

    fun loadProfile(profile: Profile) {
        // Must be called before the setters, because they only change the displayed profile once
        // one exists.
        updates.putAll(profile.toFullMap())
        profileData.value = profile
    }

    fun checkAllowNext(): Boolean {
        val code = countryCode
        val phone = this.phone.value
        BiLog.logValues(
            "IPhoneInputInfoProvider",
            "checkAllowNext",
            "countryCode", code,
            "phoneNum", phone,
        )
        // Blank counts as missing, e.g. a phone of "   " blocks the next step.
        return !code.isNullOrBlank() && !phone.isNullOrBlank()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the shared countdown so it does not keep running after the view model is gone.
        smsCodeTimer.cancel()
    }

    fun overseaAnonymousLogin(successCallback: (MiddleLoginUser?) -> Unit) {
        liveLogin.overSeaAnonymousLogin {
            BiLog.logValues(
                "phoneNum auto acquire",
                "overSeaAnonymousLogin",
                "version", Build.VERSION.SDK_INT,
                "status", it.status.name
            )
            loading.value = it.isLoading
            // Success and error are checked separately; a success may pass null data to
            // successCallback.
            if (it.isSuccess) {
                successCallback(it.data)
            }
            if (it.isError) {
                ToastHelper.showToast(it.message + "(${it.code})")
            }
        }
    }
}
