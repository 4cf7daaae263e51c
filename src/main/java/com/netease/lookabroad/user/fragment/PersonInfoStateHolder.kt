/*
 * A page delegate that binds the edit-profile layout to the activity-scoped LoginViewModel and
 * handles its clicks. setViews sets the lifecycle owner, the view model and this delegate as click
 * listener, and routes avatar clicks straight to pickAvatar. onClick dispatches by view identity
 * to the language dialog, to submission or to back. submit stores the nickname and validates it,
 * then leaves everything after success to the view model's callback.
 */
package com.netease.lookabroad.user.fragment

import android.content.Intent
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework2.base.page.PageDelegate
import com.netease.cloudmusic.image.browser.strategy.CropInfo
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.picker.GalleryLauncher
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.ProfileEditBinding2
import com.netease.lookabroad.user.dialog.LanguageSelectDialog
import com.netease.lookabroad.user.vm.LoginViewModel
import com.sankuai.waimai.router.core.UriRequest
import com.yalantis.ucrop.UCrop

/**
 * The profile page a new account completes after its first login (LoginVerifyPersonInfoFragment's
 * main delegate): fragment_login_edit_profile bound to the activity's LoginViewModel. The avatar
 * opens the gallery (square crop; the picked image comes back to the fragment as result 10014),
 * the language row opens the language choice, next submits the profile, then signs in and opens
 * home as a fresh task.
 */
class PersonInfoStateHolder : PageDelegate<ProfileEditBinding2>("main", LoginViewModel::class.java, LayoutIds.FRAGMENT_LOGIN_EDIT_PROFILE),
    View.OnClickListener {

    /**
     * Scoped to the activity, so every page of the flow built the same way shares this instance.
     * The first access needs an attached fragment, because requireActivity throws otherwise.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(fragment.requireActivity())[LoginViewModel::class.java]
    }

    override fun setViews(view: View, binding: ViewDataBinding?) {
        super.setViews(view, binding)
        if (binding is ProfileEditBinding2) {
            // Gives LiveData expressions in the layout an owner, so they update while the fragment
            // is active.
            binding.lifecycleOwner = fragment
            binding.setViewModel(loginViewModel)
            binding.setClickListener(this)
            // The avatar does not go through onClick.
            binding.avatar.setOnClickListener { pickAvatar() }
        }
    }

    override fun onClick(v: View) {
        // A click that arrives before a binding exists is ignored.
        val b = getBinding<ProfileEditBinding2>() ?: return
        // Views are compared by identity, and a view that matches no branch does nothing.
        when (v) {
            b.nameText -> DialogLauncher.showDialog(fragment.requireActivity(), LanguageSelectDialog::class.java)
            b.uploadButton -> submit()
            // The back callback is optional. If it is unset, the click does nothing.
            b.toolbarBinding.imageButton -> loginViewModel.onBack?.invoke(false)
        }
    }

    private fun submit() {
        // Copies accountName, or an empty string when it is null, into the nickname before
        // checkInput runs, so validation sees the current input.
        loginViewModel.setNickname(loginViewModel.accountName.value.orEmpty())
        if (!loginViewModel.checkInput()) {
            return
        }
        loginViewModel.submitProfile {
            // If no profile is held after submission, the callback stops here and the user stays
            // on the page.
            val profile = loginViewModel.profile.value ?: return@submitProfile
            ServiceLocator.getService(ILoginService::class.java).login(profile, true)
            KRouter.route(UriRequest(fragment.requireActivity(), RouteUris.buildPathUri("local/home")).also {
                // NEW_TASK together with CLEAR_TASK starts home on an emptied task, so back cannot
                // return to the login pages.
                it.addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
            fragment.requireActivity().finish()
        }
    }

    private fun pickAvatar() {
        val showImage = ShowImage(4)
        showImage.cropInfo = CropInfo().also { crop ->
            crop.minWidth = 300
            crop.minHeight = 300
            // radio is the height side of the aspect ratio, giving a 1:1 square crop.
            crop.radio = 1f
            crop.opt = UCrop.Options().also { opt ->
                opt.withAspectRatio(1f, crop.radio)
                // Caps the result at the screen width on both sides. Example: a 1080 px wide
                // screen gives at most 1080×1080, with the minimum of 300×300 above.
                val size = ScreenUtils.getScreenWidth(fragment.requireContext())
                opt.withMaxResultSize(size, size)
            }
        }
        ServiceLocator.getService(GalleryLauncher::class.java).launch(fragment, showImage, "")
    }
}
