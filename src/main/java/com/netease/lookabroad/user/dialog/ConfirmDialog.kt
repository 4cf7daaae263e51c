/*
 * A dialog with a fixed size of 270 by 149 dp and two clickable views. The action button dismisses
 * the dialog. The subtitle view first notifies clickListener and then fires the action button's
 * click, so tapping it also closes the dialog.
 */
package com.netease.lookabroad.user.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.BindingDialog
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.ActionButtonBinding2

class ConfirmDialog(context: Context) : BindingDialog<ActionButtonBinding2>(context) {
    /**
     * Set by the caller before the subtitle is tapped. When it is null, a subtitle tap only
     * dismisses the dialog.
     */
    var clickListener: View.OnClickListener? = null
    override fun getLayoutId(): Int = LayoutIds.dialogConfirm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(dipToPixels(270), dipToPixels(149))
        // If binding is null, no listeners are attached and neither view reacts.
        binding?.apply {
            actionButton.setOnClickListener {
                ClickTracker.onClickStart(it)
                dismiss()
                ClickTracker.onClickEnd(it)
            }
            subtitleView.setOnClickListener {
                ClickTracker.onClickStart(it)
                clickListener?.onClick(it)
                // performClick reuses the action button's listener. Its dismiss and tracking then
                // run nested inside this click's tracking.
                actionButton.performClick()
                ClickTracker.onClickEnd(it)
            }
        }
    }
}
