/*
 * A 270 by 150 dp option dialog with cancel and confirm buttons. Cancel only dismisses. Confirm
 * runs callback and then fires cancel's click, so the dialog always closes after the callback has
 * returned.
 */
package com.netease.lookabroad.user.dialog

import android.content.Context
import android.os.Bundle
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.BindingDialog
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.ButtonsLayoutBinding

class OptionDialog(context: Context) : BindingDialog<ButtonsLayoutBinding>(context) {
    override fun getLayoutId(): Int = LayoutIds.dialogOption

    /**
     * Set by the caller before confirm is tapped. When it is null, confirm behaves like cancel.
     */
    var callback: (() -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(dipToPixels(270), dipToPixels(150))
        binding?.apply {
            cancelButton
                .setOnClickListener {
                    ClickTracker.onClickStart(it)
                    dismiss()
                    ClickTracker.onClickEnd(it)
                }
            confirmButton.setOnClickListener {
                ClickTracker.onClickStart(it)
                callback?.invoke()
                // Reuses cancel's listener, so dismissal and its tracking happen after callback,
                // nested inside confirm's tracking.
                cancelButton.performClick()
                ClickTracker.onClickEnd(it)
            }
        }
    }

}
