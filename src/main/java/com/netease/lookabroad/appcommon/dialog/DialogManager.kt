package com.netease.lookabroad.appcommon.dialog

import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.utils.attachObserver
import com.netease.lookabroad.appcommon.ui.TipDialog

object DialogManager {
    /**
     * Keyed by activity class name, so at most one dialog is tracked per activity class; a second
     * show dismisses the first and replaces its entry.
     */
    private val activityDialogs = ArrayMap<String, TipDialog?>()

    fun dismissActivityDialog(activity: FragmentActivity) {
        val ref = activity.javaClass.name
        val dialog = activityDialogs.remove(ref) ?: return
        dialog.dismiss()
    }

    fun showLoadingDialog(activity: FragmentActivity, text: String) {
        val dialog = TipDialog(activity, text)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val ref = activity.javaClass.name
        activityDialogs.put(ref, dialog)?.dismiss()
        // Removes the entry so a dialog is dismissed once, whether by this observer or by
        // dismissActivityDialog.
        activity.attachObserver {
            val toDismiss = activityDialogs.remove(ref) ?: return@attachObserver
            toDismiss.dismissDialog()
        }
        dialog.show()
    }
}
