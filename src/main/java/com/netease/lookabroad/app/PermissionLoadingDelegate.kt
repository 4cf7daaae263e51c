/*
 * Launcher loading delegate that asks for permissions through a themed dialog and passes the
 * user's answer to the listeners it is given. The dialog can't be dismissed by touching outside it
 * or pressing back. Confirm calls the grant listener and cancel calls the reject listener, each
 * skipped once the activity is finishing. bindState calls its retry listener straight away.
 */
package com.netease.lookabroad.app

import android.app.Activity
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.common.framework2.loading.LoadingViewBase
import com.netease.cloudmusic.common.framework2.loading.OnRetryClickListener
import com.netease.cloudmusic.core.dialog.ThemedDialogs
import com.netease.lookabroad.R

@StabilityInferred(parameters = 0)
class PermissionLoadingDelegate(activity: Activity) : LoadingViewBase(activity) {
    override fun setRetryListeners(grantListener: View.OnClickListener, rejectListener: View.OnClickListener) {
        ThemedDialogs.createDialog(getActivity())
            .title(getActivity().getString(R.string.permission_permissionRequestTitle, getActivity().getText(R.string.app_name)))
            .content(R.string.permission_launchPermissionContent)
            .positiveText(R.string.common_confirm)
            .negativeText(R.string.common_cancel)
            .canceledOnTouchOutside(false)
            .cancelable(false)
            .callback(object : MaterialDialog.ButtonCallback() {
                public override fun onPositive(dialog: MaterialDialog?) {
                    super.onPositive(dialog)
                    // No listener runs once the activity is finishing, and the view handed on is
                    // null when the dialog is null.
                    if (!getActivity().isFinishing) {
                        grantListener.onClick(dialog?.view)
                    }
                }

                public override fun onNegative(dialog: MaterialDialog?) {
                    super.onNegative(dialog)
                    if (!getActivity().isFinishing) {
                        rejectListener.onClick(dialog?.view)
                    }
                }
            })
            .build()
            .show()
    }

    override fun bindState(listener: OnRetryClickListener) {
        // The retry listener fires immediately, without showing any further UI.
        listener.onClick()
    }
}
