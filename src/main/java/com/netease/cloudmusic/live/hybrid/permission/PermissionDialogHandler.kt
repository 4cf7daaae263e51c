/*
 * Supplies the user-facing side of the permission flow: a rationale dialog, a dialog leading to
 * the app's system settings, a denied toast, and a handleGranted that always approves. Both
 * dialogs are non-cancelable, so the user must pick a button, and each button leads to a further
 * call. The rationale dialog proceeds with or cancels the request, while the settings dialog runs
 * onResult on either button. Titles and messages put the app name and the joined permission labels
 * into string resources.
 */
package com.netease.cloudmusic.live.hybrid.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.core.dialog.ThemedDialogs
import com.netease.cloudmusic.live.hybrid.R
import com.netease.cloudmusic.utils.ToastUtils
import permissions.dispatcher.PermissionRequest

class PermissionDialogHandler(private val context: Context) : PermissionCallbacks {

    override fun handleRationale(request: PermissionRequest, permissions: List<String>) {
        val appName = appName
        ThemedDialogs.createDialog(context)
            .title(context.getString(R.string.permission_title, appName))
            .content(context.getString(R.string.permission_rationale_message, appName,
                PermissionLabels.joinPermissionLabels(permissions)))
            .positiveText(R.string.positive_button)
            .negativeText(R.string.negative_button)
            .cancelable(false)
            .callback(DeniedDialogCallback(request))
            .show()
    }

    /**
     * Read from resources on each access rather than cached.
     */
    private val appName: String
        get() = context.getString(R.string.app_name)

    /**
     * Maps the rationale dialog's buttons to the request: negative cancels and positive proceeds,
     * with super running first in both.
     */
    class DeniedDialogCallback(private val request: PermissionRequest) : MaterialDialog.ButtonCallback() {

        override fun onNegative(dialog: MaterialDialog) {
            super.onNegative(dialog)
            request.cancel()
        }

        override fun onPositive(dialog: MaterialDialog) {
            super.onPositive(dialog)
            request.proceed()
        }
    }

    override fun handleNeverAskAgain(permissions: List<String>, onResult: (() -> Unit)?) {
        val appName = appName

        ThemedDialogs.createDialog(context)
            .title(context.getString(R.string.permission_title, appName))
            .content(context.getString(R.string.permission_settings_message, appName,
                PermissionLabels.joinPermissionLabels(permissions)))
            .positiveText(R.string.positive_button)
            .negativeText(R.string.negative_button)
            .cancelable(false)
            .callback(object : MaterialDialog.ButtonCallback() {

                override fun onNegative(dialog: MaterialDialog) {
                    super.onNegative(dialog)
                    onResult?.invoke()
                }

                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    // Opens this app's details page in system settings. NEW_TASK is added because
                    // context need not be an Activity.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse("package:" + context.packageName)
                    context.startActivity(intent)
                    // onResult runs right after launching, not when the user comes back from
                    // settings.
                    onResult?.invoke()
                }
            })
            .show()
    }

    override fun handleDenied(permissions: List<String>) {
        ToastUtils.show(context.getString(R.string.permission_denied_toast,
            PermissionLabels.joinPermissionLabels(permissions)))
    }

    override fun handleCancel() {
        // nop
    }

    /**
     * Approves at once, so PermissionRequester2.showSelection always goes on to its permission
     * checks.
     */
    override fun handleGranted(permissions: List<String>, onResult: (Boolean) -> Unit) {
        onResult(true)
    }
}
