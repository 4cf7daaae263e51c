/*
 * A centered dialog built from an inflated binding, with a confirm button that only dismisses it.
 * onCreate sets the content view first and then shapes the window. The width is the screen width
 * minus 50 dp on each side, the height wraps its content, and the window background is fully
 * transparent.
 */
package com.netease.lookabroad.user.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import com.afollestad.materialdialogs.DialogBase
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.StringIds
import com.netease.lookabroad.user.binding.ActionButtonBinding

class CenterDialog  constructor(
    context: Context,
    cancelable: Boolean,
    cancelListener:  DialogInterface.OnCancelListener? = null,
): DialogBase(context, cancelable, cancelListener) {

    /**
     * Inflated lazily, because layoutInflater needs the dialog's context. The first access happens
     * in onCreate.
     */
    private val binding by lazy {
        ActionButtonBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val screenWidth = ScreenUtils.getScreenWidth(context)
        window?.setWindowAnimations(StringIds.dialogStyle)
        window?.setGravity(Gravity.CENTER)
        // -2 is WRAP_CONTENT. For example, a 1080 px screen at density 3 gives 1080 − 2 × 150 =
        // 780 px of width.
        window?.setLayout(screenWidth - (dipToPixels(50) * 2), -2)
        // A transparent background removes the default window frame, so only the inflated layout
        // is drawn.
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        binding.confirmButton.setOnClickListener {
            // The tracker start and end calls bracket the dismiss, so it is recorded as part of
            // this click.
            ClickTracker.onClickStart(it)
            dismiss()
            ClickTracker.onClickEnd(it)
        }
    }
}
