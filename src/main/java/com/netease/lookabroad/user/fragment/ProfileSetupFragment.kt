/*
 * Drives the profile setup page: it binds the activity-scoped LoginViewModel into
 * ProfileSetupBinding and wires the avatar, name, language, skip and next controls to it. setViews
 * must run first, because it restores the current language and installs every listener. Typing
 * goes through nameWatcher, which trims the name in place. Next copies the typed nickname into the
 * view model and validates it. After a successful submit it logs in, routes to the home page in a
 * fresh task and finishes this activity.
 */
package com.netease.lookabroad.user.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework2.base.page.PageDelegate
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.image.browser.strategy.CropInfo
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.cloudmusic.utils.NeteaseMusicUtils
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.keyboard.KeyboardUtils
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.picker.BaeImageBrowserActivity
import com.netease.lookabroad.appcommon.picker.GalleryLauncher
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.image.fitStatusBar
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.ProfileSetupBinding
import com.netease.lookabroad.user.dialog.LanguageSelectDialog
import com.netease.lookabroad.user.vm.LanguageViewModel
import com.netease.lookabroad.user.vm.LoginViewModel
import com.sankuai.waimai.router.core.UriRequest
import com.yalantis.ucrop.UCrop

/**
 * Implementing View.OnClickListener lets the binding's click listener send skip, language and next
 * taps to onClick. The avatar and clear buttons get their own lambdas instead.
 */
class ProfileSetupFragment : PageDelegate<ProfileSetupBinding>("main", LoginViewModel::class.java
    , LayoutIds.profileSetup), View.OnClickListener {

    /**
     * Scoped to the fragment, while loginViewModel below is scoped to the activity, so the profile
     * state is shared by anything using that activity's provider.
     */
    private val languageViewModel: LanguageViewModel by lazy {
        ViewModelProvider(fragment)[LanguageViewModel::class.java]
    }

    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(fragment.requireActivity())[LoginViewModel::class.java]
    }

    /**
     * Only afterTextChanged acts, because it receives the mutable Editable. Trimming there fires
     * the watcher again, and that second pass finds the text within the limit and leaves it alone.
     */
    private val nameWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, lengthBefore: Int, lengthAfter: Int, lengthNow: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            limitNameLength(s)
        }
    }

    override fun setViews(view: View, binding: ViewDataBinding?) {
        super.setViews(view, binding)
        // Runs before the binding cast, so the language is restored even when the early return
        // below is taken.
        restoreLanguage()
        val q = binding as? ProfileSetupBinding ?: return
        // Without a lifecycle owner, LiveData expressions in the binding would not update the
        // views.
        q.lifecycleOwner = fragment
        q.setViewModel(loginViewModel)
        q.setClickListener(this@ProfileSetupFragment)
        q.guideTop1.fitStatusBar()
        q.avatarImage.setOnClickListener {
            ClickTracker.onClickStart(it)
            previewOrPickAvatar()
            ClickTracker.onClickEnd(it)
        }
        q.editAvatarButton.setOnClickListener {
            ClickTracker.onClickStart(it)
            pickAvatar()
            ClickTracker.onClickEnd(it)
        }
        q.clearNameButton.setOnClickListener {
            ClickTracker.onClickStart(it)
            // The name is cleared through the view model rather than the EditText. postValue
            // delivers the empty string on the main thread later, not immediately.
            loginViewModel.getNicknameLiveData().postValue("")
            ClickTracker.onClickEnd(it)
        }
        q.nameEditText.addTextChangedListener(nameWatcher)
        // Posting defers clearFocus until after the view is attached, so the name field does not
        // hold focus it may pick up on first display.
        q.nameEditText.post {
            q.nameEditText.clearFocus()
        }
        KeyboardUtils.observe(fragment.requireActivity()) { isVisible, keyboardHeight ->
            if (!isVisible) {
                // 收起软键盘
                q.nameEditText.clearFocus()
            }
        }
    }

    override fun onClick(v: View) {
        ClickTracker.onClickStart(v)
        when (v.id) {
            ViewResourceIds.skipButton -> {
                loginViewModel.skip()
            }
            ViewResourceIds.languageButton -> {    // 选择语言
                DialogLauncher.showDialog(fragment.requireActivity(), LanguageSelectDialog::class.java)
            }
            ViewResourceIds.nextButton -> {    // 下一步
                // The typed text is copied into the view model before checkInput, so validation
                // sees the latest name.
                binding.let {
                    loginViewModel.setNickname(it.nameEditText.text.toString())
                }
                if (loginViewModel.checkInput()) {
                    loginViewModel.submitProfile {
                        // Read before login is called, so it reflects the session as it was before
                        // logging in.
                        val isAnonymousUser = Session2.isAnonymousUser()
                        ServiceLocator.getService(ILoginService::class.java)
                            .login(loginViewModel.getProfileLiveData().value as Profile?, true)
                        // 登录，发起首页路由跳转，并关闭当前页
                        UriRequest(fragment.requireActivity(), RouteUris.buildPathUri("local/home")).also {
                            // 仅首次设置进入类型
                            if (BaeSettingsPreference.getValue("new_user_with_only_device", true)) {
                                BaeSettingsPreference.putValue("new_user_with_only_device", false)
                                it.putExtra("user_enter_type", if (isAnonymousUser) 0 else 1)
                            }
                            // CLEAR_TASK with NEW_TASK starts home as the root of a new task and
                            // removes the activities behind it. The isFinishing check below avoids
                            // finishing twice.
                            it.addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            KRouter.route(it)
                        }
                        fragment.requireActivity().apply {
                            if (!isFinishing) {
                                finish()
                            }
                        }
                    }
                }
            }
        }
        ClickTracker.onClickEnd(v)
    }

    private fun restoreLanguage() {
        val currentLanguageLocale = LanguageHelper.getCurrentLanguage()
        // If no language entry matches the current language, nothing is set. Null language or name
        // fields become empty strings.
        languageViewModel.getLanguages().find {
            it.language == currentLanguageLocale
        }?.run {
            loginViewModel.setLanguage(
                language ?: "",
                name ?: ""
            )
        }
    }

    private fun previewOrPickAvatar() {
        // A non-empty avatar URL opens the image browser with options disabled. A null or empty
        // URL falls through to picking a new avatar.
        loginViewModel.getAvatarUrl()?.takeIf {
            it.isNotEmpty()
        }?.let {
            ShowImage.ofUrlArray(it).also { show ->
                show.mode.setOptionEnabled(false)
            }.let {
                BaeImageBrowserActivity.launch(fragment, it)
            }
        } ?: run {
            pickAvatar()
        }
    }

    private fun pickAvatar() {
        ServiceLocator.getService(GalleryLauncher::class.java).launch(
            fragment,
            ShowImage(4).also {
                // The crop is forced square: the aspect ratio is 1 by radio (1f), the minimum is
                // AVATAR_MIN_SIZE on each side, and the maximum output is screen width by screen
                // width.
                it.cropInfo = CropInfo().also { cropInfo ->
                    cropInfo.minWidth = AVATAR_MIN_SIZE
                    cropInfo.minHeight = AVATAR_MIN_SIZE
                    cropInfo.radio = 1f
                    cropInfo.opt = UCrop.Options().also { opt ->
                        opt.withAspectRatio(1f, cropInfo.radio)
                        val size = ScreenUtils.getScreenWidth(fragment.requireContext())
                        opt.withMaxResultSize(size, size)
                    }
                }
            },
            null
        )
    }

    // 宽字符计 2，其余计 1，累计超过 16 时截掉其后的内容
    private fun limitNameLength(s: Editable?) {
        val sourceText = s ?: return
        var length = 0
        var index = 0
        // Example: seven wide characters reach 14, then "abc" gives 15, 16, 17. Index 9 is the
        // first to exceed 16, so everything from index 9 on is deleted. Text that never exceeds 16
        // leaves index at 0, and nothing is deleted.
        for (i in sourceText.indices) {
            length += if (NeteaseMusicUtils.isWideChar(sourceText[i])) 2 else 1
            if (length > 16) {
                index = i
                break
            }
        }
        if (index > 0) {
            sourceText.delete(index, s.length)
        }
    }

    companion object {
        /**
         * Minimum crop width and height passed to CropInfo in pickAvatar.
         */
        private const val AVATAR_MIN_SIZE = 300
    }
}
