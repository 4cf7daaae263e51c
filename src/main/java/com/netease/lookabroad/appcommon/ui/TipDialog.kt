/*
 * Shows a horizontally centred, undimmed dialog with the theme's window animation. Its content is
 * the tip layout inflated into a wrap-content FrameLayout, showing the given text or the layout's
 * own.
 */
package com.netease.lookabroad.appcommon.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.afollestad.materialdialogs.DialogBase
import com.netease.lookabroad.appcommon.StyleIds
import com.netease.lookabroad.appcommon.databinding.TipDialogBinding

/**
 * 带动画的 TipDialog
 */
class TipDialog(
    context: Context,
    private val text: String = ""
) : DialogBase(context, StyleIds.tipDialogTheme) {

    /**
     * Goes straight to the base dismiss.
     */
    fun dismissDialog() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(StyleIds.tipDialogAnimation)
        // Keeps the dialog window from resizing or panning when a keyboard opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        window?.setDimAmount(0f)
        window?.setGravity(Gravity.CENTER_HORIZONTAL)

        val frameLayout = FrameLayout(context)
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // attachToRoot is true, so the tip layout is added into frameLayout, which becomes the
        // content view.
        val binding = TipDialogBinding.inflate(LayoutInflater.from(context), frameLayout, true)
        // An empty text keeps the layout's loading text.
        if (text.isNotEmpty()) binding.tipText.text = text
        setContentView(frameLayout)
    }
}
