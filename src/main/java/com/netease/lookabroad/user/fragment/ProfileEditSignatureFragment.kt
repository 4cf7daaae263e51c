/*
 * Lets the user edit a profile signature of limited width while a live counter is written into the
 * profile view model's errorMessage. Like the nickname screen, it takes both view models from the
 * activity scope, trims the input in a text watcher, and shows or hides the keyboard on resume and
 * pause. Line breaks are not kept: a typed newline is removed and the keyboard closes. Submitting
 * stores the signature and then either saves the profile or navigates up, depending on the view
 * model's jumpMeta.
 */
package com.netease.lookabroad.user.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.NeteaseMusicUtils
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.lookabroad.appcommon.base.BindingFragmentBase
import com.netease.lookabroad.appcommon.image.fitStatusBar
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.ProfileEditBaseBinding
import com.netease.lookabroad.user.vm.ProfileEditViewModel
import com.netease.lookabroad.user.vm.UserPageViewModel

class ProfileEditSignatureFragment : BindingFragmentBase<ProfileEditBaseBinding>(),
    BackPressHandler {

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

    private val signatureWatcher = object : TextWatcher {
        override fun afterTextChanged(edit: Editable?) {
            limitSignatureLength(edit)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    }

    // Wide characters count as two; text past a width of 250 is cut off and a typed
    // line break is removed instead of being kept.
    private fun limitSignatureLength(edit: Editable?) {
        // Stays 0 when called with null, which is how the counter first reads 0/250.
        var len = 0
        if (edit != null) {
            var width = 0
            var cutIndex = 0
            for (i in 0 until edit.length) {
                // Example: "ab中" gives widths 1, 2 and 4, so the counter reads 4/250. With 251
                // narrow characters, the width reaches 251 at i = 250, and that index becomes the
                // cut point.
                width += if (NeteaseMusicUtils.isWideChar(edit[i])) 2 else 1
                if (width > 250) {
                    cutIndex = i
                    break
                }
            }
            if (cutIndex > 0) {
                edit.delete(cutIndex, edit.length)
            }

            // Only the first newline is removed in each pass. The deletion runs this watcher
            // again, which removes the next newline or updates the counter once none is left, so
            // this pass returns without writing the counter.
            val lineBreak = edit.indexOf('\n')
            if (lineBreak != -1) {
                edit.delete(lineBreak, lineBreak + 1)
                SoftInputUtils.hideSoftInput(requireActivity())
                return
            }
            len = width
        }
        profileViewModel.errorMessage.value = "$len/250"
    }

    override fun getLayoutId() = LayoutIds.profileEditSignature

    override fun onPause() {
        super.onPause()
        SoftInputUtils.hideSoftInput(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        binding?.apply {
            editText.requestFocus()
            SoftInputUtils.showSoftInput(context, editText)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileViewModel.refreshEditFields()
        binding?.apply {
            eventHandler = editViewModel
            viewModel = profileViewModel
            spacer.fitStatusBar()

            editText.addTextChangedListener(signatureWatcher)
            // Send and Done only close the keyboard and consume the action; any other action
            // returns false and keeps its default handling.
            editText.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE -> {
                        SoftInputUtils.hideSoftInput(requireActivity())
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            backButton.setOnClickListener {
                ClickTracker.beforeClick(it)
                // Only clears eventTrigger; the signature typed so far is not stored on this path.
                profileViewModel.eventTrigger.value = null
                ClickTracker.afterClick(it)
            }
            submitButton.setOnClickListener {
                ClickTracker.beforeClick(it)
                profileViewModel.setSignature()

                // A null jumpMeta counts as false and leads to navigateUp.
                if (profileViewModel.jumpMeta?.backAndFinish == true) {
                    profileViewModel.saveProfile()
                } else {
                    profileViewModel.navController.navigateUp()
                }
                ClickTracker.afterClick(it)
            }
            // Sets the counter to 0/250 at creation; later edits update it through the watcher.
            limitSignatureLength(null)
        }
    }

    override fun clearCache() = Unit

    override fun onBackPressed(): Boolean {
        binding?.apply {
            backButton?.performClick()
        }
        // The back button's listener above runs, so a system back press only clears eventTrigger;
        // true is returned even without a binding.
        return true
    }
}
