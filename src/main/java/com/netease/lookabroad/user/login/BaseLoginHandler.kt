/*
 * Shared base for phone-number login handlers that implement LoginNavigator: it looks up the
 * ILiveLogin service, sends back and menu navigation to a NavController, and requests SMS
 * verification codes. sendSMSCode reads the country code and phone from the LoginViewModel and
 * calls the service. It copies each callback's loading flag into loginVM.loading, then on success
 * starts the SmsCodeTimer and on error cancels it, posting the matching smsSendingState.
 * Subclasses add the login or bind step on top of this and may override the dialog alpha and
 * navigation.
 */
package com.netease.lookabroad.user.login

import android.os.Bundle
import androidx.navigation.NavController
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.live.login.interfaces.ILiveLogin
import com.netease.live.login.meta.SMSLoginRequest
import com.netease.lookabroad.appcommon.image.NavigationHelper
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.interfaces.LoginNavigator
import com.netease.lookabroad.user.vm.LoginViewModel
import com.netease.lookabroad.user.vm.SmsCodeTimer

abstract class BaseLoginHandler(private val loginVM: LoginViewModel,
                                private val smsCodeController: SmsCodeTimer
) : LoginNavigator {

    /**
     * Resolved when the handler is built; subclasses use the same reference for their login and
     * bind calls.
     */
    protected val liveLogin =
        ServiceLocator.lookup<ILiveLogin>(ILiveLogin::class.java)

    /**
     * A null controller gives false; otherwise the result is whatever navigateUp returns.
     */
    override fun handleNavigation(controller: NavController?): Boolean =
        controller?.navigateUp() ?: false

    override fun onNavigationItem(itemId: Int, controller: NavController?, bundle: Bundle?): Boolean =
        controller?.let { NavigationHelper.navigate(it, itemId, bundle) } ?: false

    override fun sendSMSCode() {
        // Only an exact true blocks the request; a null or false value lets it through.
        if (loginVM.smsRequesting.value == true) {
            return
        }
        val code = loginVM.getPhoneCode()
        val phone = loginVM.phone.value
        // If the country code or phone is missing, nothing is sent and no message is shown.
        if (code != null && phone != null) {
            liveLogin.overSeaAcquireSMSCode(
                SMSLoginRequest(code, phone)) {
                loginVM.loading.value = it.isLoading
                // Interim loading callbacks only update the spinner; the result is handled on the
                // final callback.
                if (it.isLoading) {
                    return@overSeaAcquireSMSCode
                }
                val resultCode = it.code
                val success = it.isSuccess
                BiLog.logValues("smsRequireCallback", "smsRequireCallback", "code", resultCode, "success", success)
                when {
                    success -> {
                        // smsSendingState is false after a successful send and true after an
                        // error.
                        loginVM.smsSendingState.postValue(false)
                        smsCodeController.start()
                        ToastHelper.showToastRes(AccountStrings.SEND_SUCCESS_TOAST)
                    }
                    it.isError -> {
                        loginVM.smsSendingState.postValue(true)
                        smsCodeController.cancel()
                        // A null or empty server message falls back to the localized failure text,
                        // and the code is appended in brackets; for example, message "Too many
                        // requests" with code 429 shows "Too many requests(429)".
                        ToastHelper.showToast("${it.message?.takeIf { it.isNotEmpty() } ?: AppContext.getInstance().getString(AccountStrings.SEND_FAILED_TOAST)}(${it.code})", true)
                    }
                }
            }
        }
    }

    /**
     * Fixed value; OverseaBindPhoneHandler lowers it to 22 in the compact layout.
     */
    override fun getDialogAlpha(): Float = 28.0f
}
