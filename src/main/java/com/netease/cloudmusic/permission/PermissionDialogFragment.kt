/*
 * Hosts a runtime permission request in a transparent, full-screen dialog fragment that cannot be
 * cancelled, and reports a grant through a SuccessCallback. The companion's requestPermission
 * calls the callback at once if the permission is already held. Otherwise it shows this fragment
 * and stores the callback and permission key on it. In onStart the key selects a start function
 * from PermissionRequests.kt, which notifies at once, shows a rationale dialog, or asks the
 * system. The system's answer returns through onRequestPermissionsResult to
 * handlePermissionResult, which calls back into the notify and show methods here.
 */
package com.netease.cloudmusic.permission

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.commonui.BrowserStringIds
import com.netease.cloudmusic.commonui.DialogResources
import com.netease.cloudmusic.core.dialog.FragmentSafeCallback
import com.netease.cloudmusic.core.dialog.PermissionDialogs
import com.netease.cloudmusic.core.dialog.SuccessCallback
import com.netease.cloudmusic.utils.ToastUtils
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

class PermissionDialogFragment : CommonDialogFragment() {

    /**
     * Key read by onStart. It must be set through setPermission before the fragment starts.
     * Besides platform permission names it accepts "CAMERA_AND_RECORD".
     */
    private var permission : String ?= null
    private var callback: SuccessCallback? = null

    /**
     * Back presses and outside touches cannot close the dialog, so it closes only when the
     * permission flow calls dismissDialog or dismiss.
     */
    override fun getDialogConfig(): DialogConfig {
        val dc = super.getDialogConfig()
        dc.setBackground(ColorDrawable(Color.TRANSPARENT))
        dc.setCanceledOnTouchOutside(false)
        dc.setCancelable(false)
        dc.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        dc.setStyle(DialogResources.dialogStyle)
        dc.setDimBehind(false)
        return dc
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View? {
        // The content is an empty frame, because the fragment exists only to own the request and
        // receive its result.
        val view = FrameLayout(container.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    /**
     * The five notify methods behave the same: they call the callback passed in, then dismiss. The
     * request objects hand over their own callback rather than this fragment's field.
     */
    fun notifyCameraGranted(callback: SuccessCallback?) {
        callback?.onSuccess()
        dismissDialog(true)
    }

    fun notifyCameraAndRecordGranted(callback: SuccessCallback?) {
        callback?.onSuccess()
        dismissDialog(true)
    }

    fun notifyRecordGranted(callback: SuccessCallback?) {
        callback?.onSuccess()
        dismissDialog(true)
    }

    fun notifySdcardGranted(callback: SuccessCallback?) {
        callback?.onSuccess()
        dismissDialog(true)
    }

    fun notifyCalendarGranted(callback: SuccessCallback?) {
        callback?.onSuccess()
        dismissDialog(true)
    }

    /**
     * The request codes come from the start functions: 0 to 4, matched case by case in
     * handlePermissionResult.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(this, requestCode, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // A null or unknown key falls to the else branch.
        when (permission) {
            "CAMERA_AND_RECORD" -> {
                startCameraAndRecord(this, callback)
            }
            Manifest.permission.CAMERA -> {
                startCamera(this, callback)
            }
            Manifest.permission.RECORD_AUDIO -> {
                startRecordAudio(this, callback)
            }
            // Either storage permission starts a request for both read and write, and calendar
            // works the same way.
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE -> {
                startSdcard(this, callback)
            }
            Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR -> {
                startCalendar(this, callback)
            }
            else -> {
                // The fragment closes without calling the callback.
                dismiss()
            }
        }
    }

    /**
     * Shown when a denial comes back with no rationale to show. Any button dismisses the fragment.
     * The text names only the camera permission, even for the camera-and-audio group.
     */
    fun showPermissionSettingDialogForCameraAndRecord() {
        // Returns without showing anything when no activity is attached.
        val activity = activity ?: return
        PermissionDialogs.showPermissionDialog(activity, getString(BrowserStringIds.permissionSettingTip, getString(
            BrowserStringIds.appName), getString(BrowserStringIds.permissionCamera)), object : MaterialDialog.ButtonCallback() {
            override fun onAny(dialog: MaterialDialog) {
                dismissDialog(true)
            }
        })
    }

    /**
     * Shown when the system says a rationale should be given. The pending request goes, with this
     * fragment, into FragmentSafeCallback as the dialog's callback argument.
     */
    fun showPermissionRequestInfoDialogForCameraAndRecord(request: PermissionRequest) {
        val activity = activity ?: return
        PermissionDialogs.showRequestDialog(activity, getString(BrowserStringIds.permissionRequestTip, getString(
            BrowserStringIds.appName), getString(BrowserStringIds.permissionCamera)), FragmentSafeCallback(this, request))
    }

    /**
     * Shows a denied toast and dismisses without calling the callback.
     */
    fun showPermissionFailedInfoDialogForCameraAndRecord() {
        ToastUtils.show(getString(BrowserStringIds.permissionDeniedTip, getString(BrowserStringIds.permissionCamera)))
        dismissDialog(true)
    }

    fun showPermissionSettingDialogForCamera() {
        val activity = activity ?: return
        PermissionDialogs.showPermissionDialog(activity, getString(BrowserStringIds.permissionSettingTip, getString(
            BrowserStringIds.appName), getString(BrowserStringIds.permissionCamera)), object : MaterialDialog.ButtonCallback() {
            override fun onAny(dialog: MaterialDialog) {
                dismissDialog(true)
            }
        })
    }

    fun showPermissionRequestInfoDialogForCamera(request: PermissionRequest) {
        val activity = activity ?: return
        PermissionDialogs.showRequestDialog(activity, getString(BrowserStringIds.permissionRequestTip, getString(
            BrowserStringIds.appName), getString(BrowserStringIds.permissionCamera)), FragmentSafeCallback(this, request))
    }

    fun showPermissionFailedInfoDialogForCamera() {
        ToastUtils.show(getString(BrowserStringIds.permissionDeniedTip, getString(BrowserStringIds.permissionCamera)))
        dismissDialog(true)
    }

    /**
     * The record, sdcard and camera variants differ only in the permission label passed into the
     * string resources.
     */
    fun showPermissionSettingDialogForRecord() {
        val activity = activity ?: return
        PermissionDialogs.showPermissionDialog(activity, getString(BrowserStringIds.permissionSettingTip, getString(
            BrowserStringIds.appName), getString(BrowserStringIds.permissionRecord)), object : MaterialDialog.ButtonCallback() {
            override fun onAny(dialog: MaterialDialog) {
                dismissDialog(true)
            }
        })
    }

    fun showPermissionRequestInfoDialogForRecord(request: PermissionRequest) {
        val activity = activity ?: return
        PermissionDialogs.showRequestDialog(activity, getString(BrowserStringIds.permissionRequestTip, getString(
            BrowserStringIds.appName), getString(BrowserStringIds.permissionRecord)), FragmentSafeCallback(this, request))
    }

    fun showPermissionFailedInfoDialogForRecord() {
        ToastUtils.show(getString(BrowserStringIds.permissionDeniedTip, getString(BrowserStringIds.permissionRecord)))
        dismissDialog(true)
    }

    fun showPermissionSettingDialogForSdcard() {
        val activity = activity ?: return
        PermissionDialogs.showPermissionDialog(activity, getString(BrowserStringIds.permissionSettingTip, getString(
            BrowserStringIds.appName), getString(BrowserStringIds.permissionSdcard)), object : MaterialDialog.ButtonCallback() {
            override fun onAny(dialog: MaterialDialog) {
                dismissDialog(true)
            }
        })
    }

    fun showPermissionRequestInfoDialogForSdcard(request: PermissionRequest) {
        val activity = activity ?: return
        PermissionDialogs.showRequestDialog(activity, getString(BrowserStringIds.permissionRequestTip, getString(
            BrowserStringIds.appName), getString(BrowserStringIds.permissionSdcard)), FragmentSafeCallback(this, request))
    }

    fun showPermissionFailedInfoDialogForSdcard() {
        ToastUtils.show(getString(BrowserStringIds.permissionDeniedTip, getString(BrowserStringIds.permissionSdcard)))
        dismissDialog(true)
    }

    /**
     * Calendar has only this rationale dialog, and its text is fixed rather than taken from
     * BrowserStringIds. handlePermissionResult takes no denial step for calendar.
     */
    fun showPermissionRequestInfoDialogForCalendar(request: PermissionRequest) {
        val activity = activity ?: return
        PermissionDialogs.showRequestDialog(activity, "开通日历权限可以帮你及时了解直播相关动态", FragmentSafeCallback(this, request))
    }

    /**
     * Called by the companion's launcher lambda, so the value is in place before onStart reads it.
     */
    fun setCallback(callback: SuccessCallback?) {
        this.callback = callback
    }

    fun setPermission(permission: String?) {
        this.permission = permission
    }

    companion object {
        /**
         * A null activity returns at once, and the callback is never called.
         */
        fun requestPermission(
            activity: FragmentActivity?,
            permission: String,
            callback: SuccessCallback?
        ) {
            activity ?: return
            // Checks the single key string; when it is already held, no fragment is shown at all.
            if (PermissionUtils.hasSelfPermissions(activity, permission)) {
                if (callback != null) callback.onSuccess()
            } else {
                // The lambda receives the created fragment, possibly null, and stores callback and
                // permission on it for onStart.
                DialogLauncher.show(activity, PermissionDialogFragment::class.java, null, true) {
                    it?.setCallback(callback)
                    it?.setPermission(permission)
                }
            }
        }
    }
}
