/*
 * Builds and shows the app's permission dialogs on top of the themed builder from ThemedDialogs.
 * Every dialog is titled with the app brand name and cannot be dismissed by back or an outside
 * touch, so the user has to press a button. The two short entry points fill in the default cancel
 * text and hand off to their WithCancel variants. The settings variant passes every button event
 * on to an optional caller callback and, on confirm, also opens the app's system details page. The
 * request variant ties the buttons to a PermissionRequest instead.
 */
package com.netease.cloudmusic.core.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import permissions.dispatcher.PermissionRequest
import com.netease.cloudmusic.utils.ToastUtils

class PermissionDialogs {

    companion object {
        @JvmStatic
        fun showToast(context: Context, @StringRes resId: Int) {
            // The resId string is resolved first and then inserted as the format argument of the
            // permission_denied message.
            ToastUtils.show(context.getString(R.string.permission_denied, context.getString(resId)))
        }

        fun showPermissionDialog(
            activity: Activity,
            content: String,
            callback: MaterialDialog.ButtonCallback?
        ) {
            val cancel: String = activity.getString(R.string.cancel)
            // Uses the shared R.string.cancel text as the negative button label.
            showPermissionDialogWithCancel(activity, content, cancel, callback)
        }

        fun showPermissionDialogWithCancel(
            activity: Activity,
            content: String,
            cancelText: String,
            callback: MaterialDialog.ButtonCallback?
        ) {
            // cancelable(false) here overrides the true that createDialog sets, so only the
            // buttons can close this dialog.
            ThemedDialogs
                .createDialog(activity)
                .title(
                    activity.getString(
                        R.string.permission_dialog_title,
                        activity.getText(R.string.app_brand_name)
                    )
                )
                .content(content)
                .positiveText(R.string.permission_dialog_confirm)
                .negativeText(cancelText)
                .cancelable(false)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onAny(dialog: MaterialDialog) {
                        super.onAny(dialog)
                        // With a null callback, each event runs only the base MaterialDialog
                        // behaviour.
                        callback?.onAny(dialog)
                    }

                    override fun onNegative(dialog: MaterialDialog) {
                        super.onNegative(dialog)
                        callback?.onNegative(dialog)
                    }

                    override fun onNeutral(dialog: MaterialDialog) {
                        super.onNeutral(dialog)
                        callback?.onNeutral(dialog)
                    }

                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                        // The caller's onPositive runs before the settings page is launched, so it
                        // cannot stop that launch.
                        callback?.onPositive(dialog)
                        // Opens the app's system settings page
                        val intent =
                            Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The "package:" URI with this app's package name selects this app's
                        // details page rather than a general settings screen.
                        intent.setData(Uri.parse("package:" + activity.packageName))
                        activity.startActivity(intent)
                    }
                }).show()
        }

        fun showRequestDialogWithCancel(
            activity: Activity,
            content: String,
            cancelText: String,
            request: PermissionRequest
        ) {
            ThemedDialogs
                .createDialog(activity)
                .title(
                    activity.getString(
                        R.string.permission_dialog_title,
                        activity.getText(R.string.app_brand_name)
                    )
                )
                .content(content)
                .positiveText(R.string.permission_dialog_confirm)
                .negativeText(cancelText)
                .cancelable(false)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onNegative(dialog: MaterialDialog) {
                        super.onNegative(dialog)
                        // The negative button always cancels the request, with no check on the
                        // activity state.
                        request.cancel()
                    }

                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                        // If the activity is already finishing, confirm calls neither proceed nor
                        // cancel, so the request is left unresolved.
                        if (!activity.isFinishing) {
                            request.proceed()
                        }
                    }
                }).show()
        }

        @JvmStatic
        fun showRequestDialog(activity: Activity, content: String, request: PermissionRequest) {
            // Gives the same default cancel label as showPermissionDialog, read here through
            // resources.
            val cancel: String = activity.resources.getString(R.string.cancel)
            showRequestDialogWithCancel(activity, content, cancel, request)
        }
    }
}
