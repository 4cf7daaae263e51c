/*
 * Shows the third-party login guide page bound to the activity-scoped LoginViewModel and maps its
 * buttons to model calls. setViews applies the padding, margin and text size the model supplies.
 * onClick handles back, close and switching to the full login guide. Once the agreement check
 * passes, it also moves to the privacy page and sends a verification code.
 */
package com.netease.lookabroad.user.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.framework2.base.page.PageDelegate
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.setMarginTop
import com.netease.lookabroad.appcommon.image.updateGuidancePadding
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.LoginFormBinding
import com.netease.lookabroad.user.vm.LoginViewModel

class ThirdPartyGuideFragment : PageDelegate<LoginFormBinding>(
    "main",
    LoginViewModel::class.java, LayoutIds.THIRD_PARTY_GUIDE
), View.OnClickListener {

    /**
     * Lazy because requireActivity needs an attached fragment; the activity scope shares
     * guideState and navigation with the other login pages.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(fragment.requireActivity()).get(LoginViewModel::class.java)
    }

    override fun setViews(view: View, binding: ViewDataBinding?) {
        super.setViews(view, binding)
        if (binding is LoginFormBinding) {
            binding.lifecycleOwner = fragment
            binding.clickListener = this
            binding.guideTop1.updateGuidancePadding()
            binding.viewModel = loginViewModel
            binding.inputArea.setMarginTop(loginViewModel.inputAreaMarginTop)
            // The agreement text size and input margin come from the shared view model, so this
            // page matches the others using it.
            binding.agreementText.textSize = loginViewModel.contentTextSize
        }
    }

    override fun onClick(v: View) {
        ClickTracker.onClickStart(v)
        when(v.id) {
            ViewResourceIds.btn_back -> {
                loginViewModel.onBack?.invoke(false)
            }
            ViewResourceIds.btn_close -> {
                // Close only clears guideState; no navigation call is made here.
                loginViewModel.guideState.value = null
            }
            ViewResourceIds.btn_other -> {
                loginViewModel.navigate(ViewResourceIds.fullLoginGuideFragment)
            }
            ViewResourceIds.btn_next -> {
                // Nothing happens when checkAgreement returns false; when it is true, navigation
                // to the privacy page is requested before the code is sent.
                if (loginViewModel.checkAgreement()) {
                    loginViewModel.navigate(ViewResourceIds.privacyPolicyAndRestrictionFragment)
                    loginViewModel.sendVerifyCode()
                }
            }
        }
        ClickTracker.onClickEnd(v)
    }
}
