/*
 * Signs in with a phone number and SMS code, building on the base class's code request and
 * navigation. setLoginResultListener turns the loading state on, calls overSeaPhoneLogin and logs
 * each final callback. On success it stores the full result in loginVM.loginResult for its
 * observers. On error it clears the entered SMS code and shows a failure toast.
 */
package com.netease.lookabroad.user.login

import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.SMSLoginRequest
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.vm.LoginViewModel
import com.netease.lookabroad.user.vm.SmsCodeTimer

internal class OverseaPhoneLoginHandler(private val loginVM: LoginViewModel,
                                        private val smsCodeController: SmsCodeTimer
) : BaseLoginHandler(loginVM, smsCodeController) {

    override fun setLoginResultListener(callback: ((StatusResult<String, MiddleLoginUser>) -> Unit)) {
        // If any input is null, no request is made and loading stays unchanged.
        val code = loginVM.getPhoneCode()
        val phone = loginVM.phone.value
        val smsCode = loginVM.smsCode.value
        if (code != null && phone != null && smsCode != null) {
            // Set before the call so the spinner shows at once; each callback then overwrites the
            // value.
            loginVM.loading.value = true

            liveLogin.overSeaPhoneLogin(SMSLoginRequest(code, phone, smsCode)) {
                loginVM.loading.value = it.isLoading
                // Only final callbacks are logged, with the result data serialized to JSON.
                if (!it.isLoading) {
                    BiLog.logValues("loginCallback", "loginCallback", "code", it.code, "data", JSON.toJSONString(it.data), "errorMessage", it.error?.message, "message", it.message)
                }
                when {
                    it.isSuccess -> {
                        loginVM.loginResult.value = it
                    }
                    it.isError -> {
                        // reset sms code
                        loginVM.smsCode.value = null
                        // Code 4404 shows the generic failure text followed by "!" and the code,
                        // for example "<failure text>!(4404)", and ignores the server message.
                        if (it.code == 4404) {
                            ToastHelper.showToast(AppContext.getInstance().getString(AccountStrings.LOGIN_FAILED_TOAST) + "!" + "(${it.code})", true)
                        } else {
                            // Other codes use the server message, or the failure text if the
                            // message is empty, followed by the code in brackets.
                            ToastHelper.showToast("${it.message?.takeIf {it.isNotEmpty()} ?: AppContext.getInstance().getString(AccountStrings.LOGIN_FAILED_TOAST)}(${it.code})", true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fixed at 160dp, with no compact-layout version.
     */
    override fun getInputAreaMarginTop(): Int =
        dipToPixels(160)
}
