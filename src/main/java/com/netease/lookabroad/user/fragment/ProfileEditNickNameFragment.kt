/*
 * Lets the user edit a nickname in a single input field and confirm it. Both view models come
 * lazily from the activity's ViewModelProvider, so this fragment shares their instances with
 * anything else in the same activity that asks for them. The text watcher trims the input after
 * every change. The keyboard is shown on resume and hidden on pause. The confirm button stores the
 * nickname through the profile view model and then navigates up, and a system back press becomes a
 * click on the layout's back button.
 */
package com.netease.lookabroad.user.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.NeteaseMusicUtils
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.lookabroad.appcommon.base.BindingFragmentBase
import com.netease.lookabroad.appcommon.image.fitStatusBar
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.InputFormBinding
import com.netease.lookabroad.user.vm.ProfileEditViewModel
import com.netease.lookabroad.user.vm.UserPageViewModel

class ProfileEditNickNameFragment : BindingFragmentBase<InputFormBinding>(),
    BackPressHandler {

    /**
     * Resolved on first access, which must happen while the fragment is attached, since
     * requireActivity throws otherwise.
     */
    private val profileViewModelLazy = lazy {
        ViewModelProvider(requireActivity()).get(ProfileEditViewModel::class.java)
    }

    private val profileViewModel: ProfileEditViewModel
        get() = profileViewModelLazy.value

    private val editViewModelLazy = lazy {
        ViewModelProvider(requireActivity()).get(UserPageViewModel::class.java)
    }

    private val editViewModel: UserPageViewModel
        get() = editViewModelLazy.value

    private val nickNameWatcher = object : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            // Deleting text here fires this callback again; that second pass finds the width
            // within 20 and leaves the text unchanged.
            editable?.limitNickNameLength()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    }

    // Wide characters count as two; text past a width of 20 is cut off.
    private fun Editable.limitNickNameLength() {
        // Example: eleven wide characters reach widths 2 to 20 by i = 9 and 22 at i = 10, so index
        // becomes 10 and ten characters remain. A cut never starts at 0, because a single
        // character adds at most 2.
        var index = 0
        var width = 0
        for (i in 0 until this.length) {
            width += if (NeteaseMusicUtils.isWideChar(this[i])) 2 else 1
            if (width > 20) {
                index = i
                break
            }
        }
        if (index > 0) {
            delete(index, this.length)
        }
    }

    override fun getLayoutId() = LayoutIds.profileEditNickName

    override fun onPause() {
        super.onPause()
        SoftInputUtils.hideSoftInput(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        binding?.apply {
            inputField.requestFocus()
            SoftInputUtils.showSoftInput(context, inputField)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, before the view models are handed to the binding.
        profileViewModel.refreshEditFields()
        binding?.apply {
            userViewModel = editViewModel
            profileViewModel = this@ProfileEditNickNameFragment.profileViewModel
            spacer.fitStatusBar()
            inputField.addTextChangedListener(nickNameWatcher)
            confirmButton.setOnClickListener {
                ClickTracker.beforeClick(it)
                // The nickname is handed to the view model before the screen is left, and the
                // tracker calls bracket both steps.
                this@ProfileEditNickNameFragment.profileViewModel.setNickname()
                this@ProfileEditNickNameFragment.profileViewModel.navController.navigateUp()
                ClickTracker.afterClick(it)
            }
        }
    }

    override fun clearCache() = Unit

    override fun onBackPressed(): Boolean {
        binding?.apply {
            backButton?.performClick()
        }
        // True is returned even when the binding is gone, so every back press is treated as
        // handled here.
        return true
    }
}
