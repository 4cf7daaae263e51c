package com.netease.lookabroad.user.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.framework2.base.page.PageDelegate
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.LoginFormBinding
import com.netease.lookabroad.user.vm.LoginViewModel

/**
 * The phone-number page of the login and bind-phone flows (LoginPhoneFragment's main delegate):
 * fragment_login_phone bound to the activity's LoginViewModel. The area code opens the country
 * pick, the clear icon empties the number, next opens the code page and sends the code, the
 * toolbar's back leaves the page.
 */
class StateHolder : PageDelegate<LoginFormBinding>("main", LoginViewModel::class.java, LayoutIds.FRAGMENT_LOGIN_PHONE),
    View.OnClickListener {

    private val loginViewModel by lazy {
        ViewModelProvider(fragment.requireActivity())[LoginViewModel::class.java]
    }

    override fun setViews(view: View, binding: ViewDataBinding?) {
        super.setViews(view, binding)
        if (binding is LoginFormBinding) {
            binding.lifecycleOwner = fragment
            binding.setViewModel(loginViewModel)
            binding.setClickListener(this)
        }
    }

    override fun onClick(v: View) {
        val b = getBinding<LoginFormBinding>() ?: return
        when (v) {
            b.formLayout -> loginViewModel.onNavigationItem(ViewResourceIds.countryCodeEntry)
            b.closeImage -> loginViewModel.phone.value = null
            b.loginButton -> if (loginViewModel.checkAllowNext()) {
                loginViewModel.onNavigationItem(R.id.loginPhoneSmsFragment)
                loginViewModel.sendVerifyCode()
            }
            b.toolbarLayout.imageButton -> loginViewModel.onBack?.invoke(false)
        }
    }
}
