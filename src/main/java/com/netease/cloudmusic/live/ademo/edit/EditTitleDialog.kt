/*
 * Shows a centered dialog whose text field is prefilled with the view model's current title and
 * fully selected, so typing replaces it. Cancel only dismisses. Confirm checks the text with
 * TitleValidator. If the check fails, it shows the toast and leaves the dialog open. Otherwise it
 * hands the title to the view model and dismisses. Each click is wrapped in ClickTracker start and
 * end calls.
 */
package com.netease.cloudmusic.live.ademo.edit

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.live.ademo.create.tasks.TitleValidator
import com.netease.cloudmusic.live.demo.databinding.DialogInputBinding
import com.netease.cloudmusic.live.demo.room.r.EditTitleViewModel
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.appcommon.image.ToastHelper

class EditTitleDialog : CommonDialogFragment() {
    /**
     * Resolved lazily on first access, which happens when the content view is built.
     */
    private val viewModel by lazy { EditTitleViewModel.get2(this) }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        val binding = DialogInputBinding.inflate(inflater)

        binding.inputEdit.setText(viewModel.currentTitle)
        binding.inputEdit.selectAll()

        binding.cancelButton.setOnClickListener {
            ClickTracker.onClickStart(it)
            this.dismiss()
            ClickTracker.onClickEnd(it)
        }
        binding.confirmButton.setOnClickListener {
            ClickTracker.onClickStart(it)
            val title = binding.inputEdit.text.toString()
            // A non-zero result is the message to show instead of saving
            val result = TitleValidator.validateTitle(title)
            if (result != 0) {
                ToastHelper.toast(result)
                // The end call comes before the early return, so this path also pairs its start
                // call.
                ClickTracker.onClickEnd(it)
                return@setOnClickListener
            }
            viewModel.editTitle(title)
            this.dismiss()
            ClickTracker.onClickEnd(it)
        }
        return binding.root
    }

    override fun createDialogConfig(): DialogConfig {
        // Keeps the base config and overrides the look: a white fill with 20dp rounded corners,
        // centered, 270dp wide.
        return super.createDialogConfig().apply {
            setBackground(GradientDrawable().apply {
                setColor(0xFFFFFFFF.toInt())
                setCornerRadius(dipToPixelsFloat(20))
            })
            setGravity(Gravity.CENTER)
            setWidth(dipToPixels(270))
        }
    }
}
