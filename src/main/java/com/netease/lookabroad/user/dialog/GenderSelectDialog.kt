/*
 * Shows a bottom dialog with two choices, each of which writes a Gender into the activity-scoped
 * ProfileEditViewModel and then closes the dialog. Both choice handlers close the dialog by
 * clicking the text view, so dismissal happens in one listener.
 */
package com.netease.lookabroad.user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.lookabroad.appcommon.profile.Gender
import com.netease.lookabroad.user.binding.BaseItemBinding
import com.netease.lookabroad.user.vm.ProfileEditViewModel

class GenderSelectDialog : CommonDialogFragment() {

    /**
     * Scoped to the activity, so the gender set here lands in the same ProfileEditViewModel
     * instance the hosting screen holds. It is resolved lazily on the first tap, when
     * requireActivity can succeed because the fragment is attached.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(requireActivity())[ProfileEditViewModel::class.java]
    }

    /**
     * A transparent background and zero horizontal and bottom padding let the inflated layout draw
     * its own edges; a tap outside the dialog closes it.
     */
    override fun getDialogConfig(): DialogConfig {
        return super.getDialogConfig().apply {
            setCanceledOnTouchOutside(true)
            setBackground(ColorDrawable(Color.TRANSPARENT))
            setHorizontalPadding(0)
            setBottomPadding(0)
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val binding = BaseItemBinding.inflate(layoutInflater, container, false)
        binding.lifecycleOwner = this

        // The gender is stored before the text view's click dismisses the dialog, so the view
        // model is already updated when the dialog goes away.
        binding.secondLayout.setOnClickListener {
            viewModelLazy.value.setGender(Gender.Male)
            binding.textView.performClick()
        }

        binding.firstLayout.setOnClickListener {
            viewModelLazy.value.setGender(Gender.Female)
            binding.textView.performClick()
        }

        // This is the single dismissal point, reached from both choices and from a direct tap on
        // this view.
        binding.textView.setOnClickListener {
            dismiss()
        }

        return binding.root
    }
}
