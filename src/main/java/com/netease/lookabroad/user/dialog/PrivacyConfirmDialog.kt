/*
 * Centered dialog with cancel and confirm buttons. The caller sets onConfirm before showing it;
 * confirm runs that callback and then closes the dialog through the cancel button's handler.
 */
package com.netease.lookabroad.user.dialog

import com.netease.lookabroad.user.LayoutIds
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.BindingDialog
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.ProfileCardBinding2

class PrivacyConfirmDialog(context: Context) : BindingDialog<ProfileCardBinding2>(context) {

    /**
     * Optional callback; when it is null, confirm just closes the dialog.
     */
    var onConfirm: (() -> Unit)? = null

    override fun getLayoutId(): Int = LayoutIds.DIALOG_PROFILE_EDIT_EXIT_CONFIRM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The width is fixed at 270 dp converted to pixels, and the height wraps the content.
        window?.setLayout(dipToPixels(270), ViewGroup.LayoutParams.WRAP_CONTENT)
        // If binding is null, neither button gets a listener.
        binding?.run {
            cancelButton.setOnClickListener {
                dismiss()
            }
            confirmButton.setOnClickListener {
                onConfirm?.invoke()
                cancelButton.performClick()
            }
        }
    }
}
