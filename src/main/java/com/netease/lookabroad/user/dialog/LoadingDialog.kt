/*
 * A small loading indicator dialog, 60 dp square. It is constructed with cancelable set to false
 * and no cancel listener. In onCreate it removes the background dim and makes the window
 * background transparent, so only the indicator layout is visible. setWindowFocusable can be
 * called at runtime to let input pass through to the window behind.
 */
package com.netease.lookabroad.user.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.afollestad.materialdialogs.DialogBase
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.StringIds
import com.netease.lookabroad.appcommon.databinding.DialogLoadingBinding

class LoadingDialog constructor(
    context: Context
) : DialogBase(context, false, null) {

    private val binding by lazy {
        DialogLoadingBinding.inflate(layoutInflater)
    }

    /**
     * Toggles focusability: true makes the window focusable, false sets
     * FLAG_NOT_FOCUSABLE so input goes to the window behind.
     */
    fun setWindowFocusable(focusable: Boolean) {
        if (focusable) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } else {
            // Passing the flag as its own mask changes only the FLAG_NOT_FOCUSABLE bit and leaves
            // the other window flags alone.
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A dim amount of 0 leaves the screen behind undarkened while the spinner shows.
        window?.setDimAmount(0f)
        window?.setWindowAnimations(StringIds.dialogStyle)
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(dipToPixels(60), dipToPixels(60))
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

}
