/*
 * Binds a phone number to the signed-in account with an SMS code, reusing the base class's code
 * request and navigation. setLoginResultListener reads the country code, phone and SMS code from
 * the LoginViewModel and calls overSeaInitedBindPhone. When the response is successful and reports
 * a bind, it marks the current profile as having a phone and calls the view model's dismiss
 * callback with true; otherwise it shows a toast. Every successful response, bound or not, posts a
 * bindPhoneResult event. The compact layout changes the dialog alpha and the input margin, and it
 * opens the country picker as a dialog.
 */
package com.netease.lookabroad.user.login

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.netease.cloudmusic.appground.AppGroundHelper
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.SMSLoginRequest
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.live.FlagEvents
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.fragment.AccountCountryPickFragment
import com.netease.lookabroad.user.vm.LoginViewModel
import com.netease.lookabroad.user.vm.SmsCodeTimer

class OverseaBindPhoneHandler(private val loginVM: LoginViewModel,
                              private val smsCodeController: SmsCodeTimer
) : BaseLoginHandler(loginVM, smsCodeController) {

    override fun setLoginResultListener(callback: (StatusResult<String, MiddleLoginUser>) -> Unit) {
        // If any of the three inputs is null, no request is made.
        val code = loginVM.getPhoneCode()
        val phone = loginVM.phone.value
        val smsCode = loginVM.smsCode.value
        if (code != null && phone != null && smsCode != null) {
            liveLogin.overSeaInitedBindPhone(SMSLoginRequest(code, phone, smsCode)) {
                // Unlike phone login, loading is set only from the callbacks, not before the call.
                loginVM.loading.value = it.isLoading
                // isSuccess means the request completed; whether the bind happened comes from
                // data.bindSuccess, so a successful response can still end in a failure toast.
                if (it.isSuccess) {
                    if (it.data?.bindSuccess == true) {
                        ToastHelper.showToastRes(AccountStrings.BIND_SUCCESS_TOAST)
                        // If there is no current profile, this update is skipped.
                        Session2.currentProfile()?.hasCellPhone = true
                        loginVM.dismissCallback?.invoke(true)
                    } else {
                        // When the number belongs to another user, the %1$s placeholder in the
                        // blocked text is replaced by that user's nickname; for example, nickname
                        // "abc" puts "abc" in its place, and a null nickname leaves it empty.
                        val toast = if (it.data?.occupiedUser != null) {
                            AppContext.getInstance().getString(AccountStrings.BIND_BLOCKED_TOAST).replace("%1\$s", it.data?.occupiedUser?.nickname ?: "")
                        } else {
                            AppContext.getInstance().getString(AccountStrings.BIND_FAILED_TOAST)
                        }
                        ToastHelper.showToast(toast)
                    }
                    // Posted with true whether or not the bind succeeded, but only for a
                    // successful response; errors post nothing.
                    ServiceLocator.lookup(IEventCenter::class.java)
                        .of(FlagEvents::class.java).bindPhoneResult().post(true)
                } else if (it.isError) {
                    // Unlike the SMS request error, this message does not add the result code.
                    ToastHelper.showToast(it.message?.takeIf { it.isNotEmpty() } ?: AppContext.getInstance().getString(AccountStrings.BIND_FAILED_TOAST), true)
                }
            }
        }
    }

    /**
     * 22 in the compact layout; otherwise 28, the same as the base class.
     */
    override fun getDialogAlpha(): Float = if (loginVM.isCompactLayout) 22.0f else 28.0f

    override fun onNavigationItem(itemId: Int, controller: NavController?, bundle: Bundle?): Boolean {
        return when {
            // compact layout: the country picker is shown as a dialog instead of navigating
            itemId == ViewResourceIds.countryCodeEntry && loginVM.isCompactLayout -> {
                // This branch returns true even when the current activity is not a
                // FragmentActivity and no dialog appears, so the item is treated as handled either
                // way.
                var result = true
                (AppGroundHelper.getCurrentActivity() as? FragmentActivity)?.let {
                    DialogLauncher.show(it, AccountCountryPickFragment::class.java)
                }
                result
            }
            else -> super.onNavigationItem(itemId, controller, bundle)
        }
    }

    /**
     * 80dp in the compact layout and 160dp otherwise, converted to pixels.
     */
    override fun getInputAreaMarginTop(): Int =
        if (loginVM.isCompactLayout) dipToPixels(80) else dipToPixels(160)
}
