/*
 * An option dialog 270 dp wide whose height wraps its content. Tapping titleView dismisses it.
 * Tapping button runs callback and then fires titleView's click, so the dialog closes only after
 * the callback returns.
 */
package com.netease.lookabroad.user.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.BindingDialog
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.CommonButtonLayoutBinding

class SimpleOptionDialog(context: Context) : BindingDialog<CommonButtonLayoutBinding>(context) {
    override fun getLayoutId(): Int = LayoutIds.dialogSimpleOption

    /**
     * Assigned by the caller before the button is tapped. When it is null, the button just
     * dismisses the dialog.
     */
    var callback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(dipToPixels(270), ViewGroup.LayoutParams.WRAP_CONTENT)
        // A null binding attaches no listeners, leaving the dialog with no click handling.
        binding?.apply {
            titleView.setOnClickListener {
                ClickTracker.onClickStart(it)
                dismiss()
                ClickTracker.onClickEnd(it)
            }
            button.setOnClickListener {
                ClickTracker.onClickStart(it)
                callback?.invoke()
                // Reuses titleView's listener, so the dismiss and its tracking run inside this
                // click's tracking, after callback.
                titleView.performClick()
                ClickTracker.onClickEnd(it)
            }
        }
    }
}
