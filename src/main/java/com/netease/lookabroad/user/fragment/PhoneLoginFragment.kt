/*
 * Drives the phone and verification-code entry page against the activity-scoped LoginViewModel.
 * setViews binds the model, listens to the input field and opens the keyboard on it. Typing
 * reaching six characters triggers verification automatically, while onClick handles close,
 * other-login, next and back. Tearing down the views or pressing close resets verifyCodeState to
 * null.
 */
package com.netease.lookabroad.user.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.bottom.showBottomDialog
import com.netease.cloudmusic.common.framework2.base.page.PageDelegate
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.cloudmusic.utils.setMarginTop
import com.netease.lookabroad.appcommon.image.fitStatusBar
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.PhoneLoginBinding
import com.netease.lookabroad.user.dialog.LoginThirdPartyDialog
import com.netease.lookabroad.user.vm.LoginViewModel

/**
 * 输入手机号验证码页面
 */
class PhoneLoginFragment :
        PageDelegate<PhoneLoginBinding>("main", LoginViewModel::class.java, LayoutIds.PHONE_LOGIN),
        View.OnClickListener, TextWatcher {

    /**
     * Activity-scoped, so this page shares state such as verifyCodeState with the other login
     * pages; lazy because requireActivity needs an attached fragment.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(fragment.requireActivity()).get(LoginViewModel::class.java)
    }

    override fun setViews(view: View, binding: ViewDataBinding?) {
        super.setViews(view, binding)
        if (binding is PhoneLoginBinding) {
            binding.lifecycleOwner = fragment
            binding.clickListener = this
            binding.guideTop1.fitStatusBar()
            binding.phoneInput.addTextChangedListener(this)
            val editText = binding.phoneInput
            // Posted so focus and the soft keyboard are requested after the view has been attached
            // and laid out.
            editText.post {
                editText.requestFocus()
                SoftInputUtils.showSoftInput(fragment.context, editText)
            }
            binding.viewModel = loginViewModel
            // Margin and title size come from the shared view model, so they match the values it
            // gives the other login pages.
            binding.inputArea.setMarginTop(loginViewModel.inputAreaMarginTop)
            binding.titleText.textSize = loginViewModel.contentTextSize
            binding.bindOtherLogin()
        }
    }

    override fun clearViews() {
        super.clearViews()
        // Resets the shared verifyCodeState on teardown, the same reset the close button performs.
        loginViewModel.verifyCodeState.value = null
    }

    private fun PhoneLoginBinding.bindOtherLogin() {
        BiLog.markElement(otherLoginButton, "btn_other_login")
    }

    override fun onClick(v: View) {
        ClickTracker.onClickStart(v)
        when(v.id) {
            ViewResourceIds.btn_close -> {
                loginViewModel.verifyCodeState.value = null
            }
            ViewResourceIds.other_login_button -> {
                // Shows LoginThirdPartyDialog as a bottom dialog on the host activity.
                fragment.requireActivity().showBottomDialog(
                    LoginThirdPartyDialog::class.java)
            }
            ViewResourceIds.btn_next -> {
                loginViewModel.sendVerifyCode()
            }
            ViewResourceIds.btn_back -> {
                loginViewModel.onBack?.invoke(false)
            }
        }
        ClickTracker.onClickEnd(v)
    }

    override fun afterTextChanged(editable: Editable?) {
        // Fires every time the length becomes exactly 6, including after deleting back from 7: the
        // sixth character calls verifyCode once and hides the keyboard, while lengths of 5 or 7 do
        // nothing.
        if (editable?.length == 6) {
            loginViewModel.verifyCode()
            // A null activity skips hiding the keyboard without failing.
            fragment.activity?.let { SoftInputUtils.hideSoftInput(it) }
        }
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
