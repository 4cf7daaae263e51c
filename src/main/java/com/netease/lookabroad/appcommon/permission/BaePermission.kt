/*
 * Runs one runtime-permission request inside an invisible, non-cancelable dialog fragment and
 * reports the result to a SuccessCallback. The companion's requestPermission first checks the
 * manifest permissions mapped from a key and calls onSuccess at once when all are held. Otherwise
 * it launches this fragment after setting the callback and key. On its first onStart the fragment
 * dispatches the key to PermissionRequester, and system results are forwarded there through
 * onRequestPermissionsResult. Grant handlers report success and close; denial and never-ask-again
 * handlers close without success, so onDialogDismissed can give a PermissionCallback its fallback.
 */
package com.netease.lookabroad.appcommon.permission

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.core.dialog.PermissionDialogs
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.core.dialog.FragmentSafeCallback
import com.netease.cloudmusic.core.dialog.SuccessCallback
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.R
import com.netease.lookabroad.appcommon.cache.CacheDirectories

class BaePermission : CommonDialogFragment() {

    /**
     * Set by the companion's launch lambda before the fragment starts. It is handed to
     * PermissionRequester in onStart and checked in onDialogDismissed for the PermissionCallback
     * fallback.
     */
    private var permissionCallback: SuccessCallback? = null
    /**
     * Read only in onDialogDismissed to tell a granted close from a denied or cancelled one.
     */
    private var callbackDelivered = false
    /**
     * Guards onStart so the request is dispatched once per fragment instance, although onStart
     * runs again each time the fragment becomes visible.
     */
    private var needsRequest = true
    /**
     * Holds either a Manifest.permission constant or one of the grouped keys "CAMERA_AND_RECORD"
     * and "LOCATIONS"; null or any other value makes onStart call dismiss() without requesting.
     */
    private var permissionName: String? = null

    /**
     * The flag is set even when callback is null, so onDialogDismissed then treats the request as
     * answered and calls no fallback.
     */
    private fun notifyCallbackSuccess(callback: SuccessCallback?) {
        callback?.onSuccess()
        callbackDelivered = true
    }

    /**
     * A close from a grant handler has callbackDelivered set and does nothing more. A close from a
     * denial toast or a never-ask-again dialog leaves it false, so a PermissionCallback gets
     * requestPermission as its fallback, while a plain SuccessCallback or null gets nothing.
     */
    override fun onDialogDismissed(dialog: Dialog) {
        super.onDialogDismissed(dialog)
        val callback = permissionCallback
        if (!callbackDelivered && callback is PermissionCallback) {
            // 关闭时仍未成功回调，交给 PermissionCallback 处理
            callback.requestPermission()
        }
    }

    /**
     * Not cancelable and not closed by outside touch, so only the handlers below close it and each
     * closing path passes through onDialogDismissed.
     */
    override fun createConfig(): DialogConfig {
        val config = super.createConfig()
        config.setBackground(ColorDrawable(Color.TRANSPARENT))
        config.setCancelable(false)
        config.setCanceledOnTouchOutside(false)
        config.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        config.setThemeRes(R.style.CommonDialogThemeTransparent)
        config.setDimEnabled(false)
        return config
    }

    /**
     * No-op override: hiding the content triggers no work here.
     */
    override fun onContentHidden() {
        //ignore
    }

    /**
     * The view is empty, and createConfig gives a transparent background with no dim, so the
     * fragment shows nothing on screen and only hosts the permission request and its result.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val root = FrameLayout(container.context)
        root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        return root
    }

    /**
     * Each grant handler reports success first and then closes, so callbackDelivered is already
     * true when onDialogDismissed runs.
     */
    fun onCameraAndRecordGranted(callback: SuccessCallback?) {
        notifyCallbackSuccess(callback)
        dismissDialog(true)
    }

    fun onCalendarGranted(callback: SuccessCallback?) {
        notifyCallbackSuccess(callback)
        dismissDialog(true)
    }

    fun onCameraGranted(callback: SuccessCallback?) {
        notifyCallbackSuccess(callback)
        dismissDialog(true)
    }

    fun onLocationGranted(callback: SuccessCallback?) {
        notifyCallbackSuccess(callback)
        dismissDialog(true)
    }

    fun onPhoneStateGranted(callback: SuccessCallback?) {
        notifyCallbackSuccess(callback)
        dismissDialog(true)
    }

    fun onRecordGranted(callback: SuccessCallback?) {
        notifyCallbackSuccess(callback)
        dismissDialog(true)
    }

    /**
     * CacheDirectories.clearAll() runs before the success callback, so the callback sees the
     * caches already cleared, and the fragment closes last.
     */
    fun onStorageGranted(callback: SuccessCallback?) {
        CacheDirectories.clearAll()
        notifyCallbackSuccess(callback)
        dismissDialog(true)
    }

    /**
     * The never-ask-again text is filled with the app name and the location label. Any button
     * closes this fragment without success, which triggers the PermissionCallback fallback in
     * onDialogDismissed.
     */
    fun showLocationPermanentDenial() {
        // When the fragment has no activity, no dialog is shown and nothing closes the fragment
        // here.
        activity?.let {
            PermissionDialogs.showPermissionDialog(
                it,
                getString(R.string.permission_permissionNeverAskAgainHint, getString(R.string.app_name), getString(R.string.permission_permissionLocation)),
                object : MaterialDialog.ButtonCallback() {
                    override fun onAny(dialog: MaterialDialog) {
                        dismissDialog(true)
                    }
                }
            )
        }
    }

    /**
     * Toasts the camera denied hint and closes without reporting success.
     */
    fun reportCameraDeniedAndClose() {
        ToastUtils.showToast(getString(R.string.permission_permissionDeniedHint, getString(R.string.permission_permissionCamera)))
        dismissDialog(true)
    }

    /**
     * Shows the same camera never-ask-again text as showCameraPermanentDenial; any button closes
     * without success.
     */
    fun showCameraSettingsPrompt() {
        activity?.let {
            PermissionDialogs.showPermissionDialog(
                it,
                getString(R.string.permission_permissionNeverAskAgainHint, getString(R.string.app_name), getString(R.string.permission_permissionCamera)),
                object : MaterialDialog.ButtonCallback() {
                    override fun onAny(dialog: MaterialDialog) {
                        dismissDialog(true)
                    }
                }
            )
        }
    }

    /**
     * Never-ask-again dialog for the camera; closing from any button leaves callbackDelivered
     * false.
     */
    fun showCameraPermanentDenial() {
        activity?.let {
            PermissionDialogs.showPermissionDialog(
                it,
                getString(R.string.permission_permissionNeverAskAgainHint, getString(R.string.app_name), getString(R.string.permission_permissionCamera)),
                object : MaterialDialog.ButtonCallback() {
                    override fun onAny(dialog: MaterialDialog) {
                        dismissDialog(true)
                    }
                }
            )
        }
    }

    /**
     * The text uses the camera label. This method does not close the fragment itself; the dialog's
     * answer goes to the PermissionRequest through a FragmentSafeCallback that also holds this
     * fragment.
     */
    fun showCameraAndRecordRationale(request: PermissionRequest) {
        activity?.let {
            PermissionDialogs.showRequestDialog(
                it,
                getString(R.string.permission_permissionRationaleHint, getString(R.string.app_name), getString(R.string.permission_permissionCamera)),
                FragmentSafeCallback(this, request)
            )
        }
    }

    /**
     * Toasts the camera denied hint and closes; no success is reported, so the dismiss fallback
     * applies.
     */
    fun reportCameraDenied() {
        ToastUtils.showToast(getString(R.string.permission_permissionDeniedHint, getString(R.string.permission_permissionCamera)))
        dismissDialog(true)
    }

    /**
     * Camera rationale; it does not close the fragment itself, and the answer goes on through the
     * PermissionRequest.
     */
    fun showCameraRationale(request: PermissionRequest) {
        activity?.let {
            PermissionDialogs.showRequestDialog(
                it,
                getString(R.string.permission_permissionRationaleHint, getString(R.string.app_name), getString(R.string.permission_permissionCamera)),
                FragmentSafeCallback(this, request)
            )
        }
    }

    /**
     * Phone-state denial: toast, then close without success.
     */
    fun reportPhoneDenied() {
        ToastUtils.showToast(getString(R.string.permission_permissionDeniedHint, getString(R.string.permission_permissionPhone)))
        dismissDialog(true)
    }

    /**
     * Never-ask-again dialog for phone state; any button closes without success.
     */
    fun showPhonePermanentDenial() {
        activity?.let {
            PermissionDialogs.showPermissionDialog(
                it,
                getString(R.string.permission_permissionNeverAskAgainHint, getString(R.string.app_name), getString(R.string.permission_permissionPhone)),
                object : MaterialDialog.ButtonCallback() {
                    override fun onAny(dialog: MaterialDialog) {
                        dismissDialog(true)
                    }
                }
            )
        }
    }

    /**
     * Phone-state rationale, answered through the PermissionRequest.
     */
    fun showPhoneRationale(request: PermissionRequest) {
        activity?.let {
            PermissionDialogs.showRequestDialog(
                it,
                getString(R.string.permission_permissionRationaleHint, getString(R.string.app_name), getString(R.string.permission_permissionPhone)),
                FragmentSafeCallback(this, request)
            )
        }
    }

    /**
     * The storage denial toast uses the sdcard label.
     */
    fun reportStorageDenied() {
        ToastUtils.showToast(getString(R.string.permission_permissionDeniedHint, getString(R.string.permission_permissionSdcard)))
        dismissDialog(true)
    }

    /**
     * Never-ask-again dialog for storage, again with the sdcard label.
     */
    fun showStoragePermanentDenial() {
        activity?.let {
            PermissionDialogs.showPermissionDialog(
                it,
                getString(R.string.permission_permissionNeverAskAgainHint, getString(R.string.app_name), getString(R.string.permission_permissionSdcard)),
                object : MaterialDialog.ButtonCallback() {
                    override fun onAny(dialog: MaterialDialog) {
                        dismissDialog(true)
                    }
                }
            )
        }
    }

    fun showStorageRationale(request: PermissionRequest) {
        activity?.let {
            PermissionDialogs.showRequestDialog(
                it,
                getString(R.string.permission_permissionRationaleHint, getString(R.string.app_name), getString(R.string.permission_permissionSdcard)),
                FragmentSafeCallback(this, request)
            )
        }
    }

    /**
     * Audio denial: toast with the record label, then close.
     */
    fun reportRecordDenied() {
        ToastUtils.showToast(getString(R.string.permission_permissionDeniedHint, getString(R.string.permission_permissionRecord)))
        dismissDialog(true)
    }

    fun showRecordPermanentDenial() {
        activity?.let {
            PermissionDialogs.showPermissionDialog(
                it,
                getString(R.string.permission_permissionNeverAskAgainHint, getString(R.string.app_name), getString(R.string.permission_permissionRecord)),
                object : MaterialDialog.ButtonCallback() {
                    override fun onAny(dialog: MaterialDialog) {
                        dismissDialog(true)
                    }
                }
            )
        }
    }

    /**
     * Audio rationale; it does not close the fragment itself.
     */
    fun showRecordRationale(request: PermissionRequest) {
        activity?.let {
            PermissionDialogs.showRequestDialog(
                it,
                getString(R.string.permission_permissionRationaleHint, getString(R.string.app_name), getString(R.string.permission_permissionRecord)),
                FragmentSafeCallback(this, request)
            )
        }
    }

    /**
     * Location rationale; like the other rationale handlers, it leaves closing to the request's
     * later handling.
     */
    fun showLocationRationale(request: PermissionRequest) {
        activity?.let {
            PermissionDialogs.showRequestDialog(
                it,
                getString(R.string.permission_permissionRationaleHint, getString(R.string.app_name), getString(R.string.permission_permissionLocation)),
                FragmentSafeCallback(this, request)
            )
        }
    }

    /**
     * Location denial toast, then close without success.
     */
    fun reportLocationDenied() {
        ToastUtils.showToast(getString(R.string.permission_permissionDeniedHint, getString(R.string.permission_permissionLocation)))
        dismissDialog(true)
    }

    /**
     * The text here is a literal string, not a formatted resource, so it does not include the app
     * name.
     */
    fun showCalendarRationale(request: PermissionRequest) {
        activity?.let {
            PermissionDialogs.showRequestDialog(
                it,
                "\u5f00\u901a\u65e5\u5386\u6743\u9650\u53ef\u4ee5\u5e2e\u4f60\u53ca\u65f6\u4e86\u89e3\u76f4\u64ad\u76f8\u5173\u52a8\u6001",
                FragmentSafeCallback(this, request)
            )
        }
    }


    /**
     * Both setters must run before onStart, which reads the values once; requestPermission calls
     * them from its launch lambda.
     */
    fun setPermissionCallback(callback: SuccessCallback?) {
        permissionCallback = callback
    }

    fun setPermissionName(permission: String?) {
        permissionName = permission
    }

    override fun onStart() {
        super.onStart()
        if (!needsRequest) {
            return
        }
        // Cleared before the request is dispatched, so any later start of this same instance
        // returns early.
        needsRequest = false
        // Read and write variants share one request. Both storage constants go to requestStorage
        // and both calendar constants go to requestCalendar; the grouped keys go to the combined
        // camera-and-audio request and to requestLocations.
        when (permissionName) {
            Manifest.permission.CAMERA -> {
                val callback = permissionCallback
                PermissionRequester.requestCamera(this, callback)
            }

            "CAMERA_AND_RECORD" -> {
                val callback = permissionCallback
                PermissionRequester.requestCameraAndRecord(this, callback)
            }

            Manifest.permission.READ_EXTERNAL_STORAGE -> {
                val callback = permissionCallback
                PermissionRequester.requestStorage(this, callback)
            }

            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                val callback = permissionCallback
                PermissionRequester.requestStorage(this, callback)
            }

            Manifest.permission.RECORD_AUDIO -> {
                val callback = permissionCallback
                PermissionRequester.requestRecordAudio(this, callback)
            }

            "LOCATIONS" -> {
                val callback = permissionCallback
                PermissionRequester.requestLocations(this, callback)
            }

            Manifest.permission.READ_CALENDAR -> {
                val callback = permissionCallback
                PermissionRequester.requestCalendar(this, callback)
            }

            Manifest.permission.WRITE_CALENDAR -> {
                val callback = permissionCallback
                PermissionRequester.requestCalendar(this, callback)
            }

            Manifest.permission.READ_PHONE_STATE -> {
                val callback = permissionCallback
                PermissionRequester.requestPhoneState(this, callback)
            }

            else -> dismiss()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and the grant results go to PermissionRequester; the array of
        // permission names is not passed on.
        PermissionRequester.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    companion object {

        /**
         * Returns true only when every manifest permission mapped from the key is held. A key
         * outside the table maps to an empty list, so the loop never runs and the result is true.
         * Example: "LOCATIONS" with only coarse location granted fails the fine-location check and
         * returns false.
         */
        fun hasPermission(activity: FragmentActivity?, permission: String): Boolean {
            val permissions = when (permission) {
                "CAMERA_AND_RECORD" ->
                    listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                Manifest.permission.CAMERA ->
                    listOf(Manifest.permission.CAMERA)
                "LOCATIONS" ->
                    listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                Manifest.permission.READ_EXTERNAL_STORAGE ->
                    listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                    listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                Manifest.permission.RECORD_AUDIO ->
                    listOf(Manifest.permission.RECORD_AUDIO)
                // Either calendar key requires both the read and the write calendar permissions.
                Manifest.permission.READ_CALENDAR ->
                    listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                Manifest.permission.WRITE_CALENDAR ->
                    listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                Manifest.permission.READ_PHONE_STATE ->
                    listOf(Manifest.permission.READ_PHONE_STATE)
                else -> emptyList()
            }
            for (permissionName in permissions) {
                if (!PermissionUtils.hasSelfPermissions(activity, permissionName)) {
                    return false
                }
            }
            return true
        }


        /**
         * Success may be reported synchronously, before this call returns, or later from the
         * launched fragment.
         */
        fun requestPermission(activity: FragmentActivity?, permission: String, callback: SuccessCallback?) {
            // A null activity ends the request here, and the callback is never called.
            if (activity == null) {
                return
            }
            // When the permissions are already granted, or the key is unknown, success is reported
            // at once and no fragment is shown.
            if (hasPermission(activity, permission)) {
                callback?.onSuccess()
            } else {
                // The lambda sets the callback and key on the new instance; its argument is
                // nullable, so the safe calls skip a null instance.
                DialogLauncher.showDialog(activity, BaePermission::class.java, null, true, {
                    it?.setPermissionCallback(callback)
                    it?.setPermissionName(permission)
                })
            }
        }


    }
}
