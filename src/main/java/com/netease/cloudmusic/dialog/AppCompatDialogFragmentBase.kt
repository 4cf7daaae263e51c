package com.netease.cloudmusic.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * Dialog fragment that reports when its dialog shows and is dismissed, and asks before a back
 * press closes it.
 */
open class AppCompatDialogFragmentBase : AppCompatDialogFragment() {
    private var dismissed = false
    private var detached = false
    private var shown = false

    open fun isActivityFinishing(): Boolean = activity?.isFinishing ?: true

    open fun isBackCancelable(dialog: Dialog): Boolean = true

    open fun onDialogShown(dialog: Dialog) {
    }

    open fun onDialogDismissed(dialog: Dialog) {
    }

    /**
     * True once the fragment is gone from its activity; while it is being destroyed it still
     * counts as the dialog on screen.
     */
    fun isDismissed(): Boolean = detached

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : AppCompatDialog(requireContext(), theme) {
            override fun onBackPressed() {
                if (isBackCancelable(this)) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (!shown && dialog != null) {
            shown = true
            onDialogShown(dialog)
        }
    }

    override fun onDetach() {
        super.onDetach()
        detached = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!dismissed) {
            dismissed = true
            (dialog as? Dialog)?.let { onDialogDismissed(it) }
        }
    }
}
