/*
 * Shows the SMS-code login page, tagged for logging by its BILogPage path. Its behavior comes from
 * a PhoneLoginFragment instance added as a delegate in onCreate, and it hides the soft keyboard
 * every time it pauses.
 */
package com.netease.lookabroad.user.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.lookabroad.appcommon.base.FragmentBase
import com.netease.lookabroad.user.vm.LoginViewModel

@BILogPage(path = "page_sms_code_login")
class LoginPhoneSMSFragment: FragmentBase() {

    private val smsStateHolder = PhoneLoginFragment()

    /**
     * Activity-scoped, so it is the same instance the other login fragments use.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    override fun clearCache() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDelegate(smsStateHolder)
    }

    override fun onPause() {
        super.onPause()
        SoftInputUtils.hideSoftInput(requireActivity())
    }
}
