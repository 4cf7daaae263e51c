/*
 * Runs the runtime permission flow for a BaePermission target, using one request code per
 * permission group. request first checks whether the group is already held and, if so, calls the
 * matching granted handler at once. Otherwise it stores the caller's callback under the code and
 * either lets the target show a rationale or asks the system directly. onRequestPermissionsResult
 * takes the stored callback back out by code and sends the answer to the granted, never-ask-again
 * or denied handler. The pending map is the state those two calls share, so a result is matched to
 * the callback of the latest request with that code.
 */
package com.netease.lookabroad.appcommon.permission

import android.Manifest
import com.netease.cloudmusic.core.dialog.SuccessCallback
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * The permission requests of BaePermission, in PermissionsDispatcher's way: granted permissions
 * go straight to the granted handler; otherwise the rationale is shown when the system asks for
 * one, or the system request is made. Its result goes to the granted, denied or never-ask-again
 * handler of that permission.
 */
object PermissionRequester {
    /**
     * Request codes passed to requestPermissions and given back in the result. Each code keys one
     * group in PERMISSIONS.
     */
    private const val CAMERA = 10
    private const val CAMERA_AND_RECORD = 11
    private const val STORAGE = 12
    private const val RECORD = 13
    private const val LOCATIONS = 14
    private const val CALENDAR = 15
    private const val PHONE = 16

    /**
     * A code missing here would make getValue in request throw and make onRequestPermissionsResult
     * ignore the result.
     */
    private val PERMISSIONS = mapOf(
        CAMERA to arrayOf(Manifest.permission.CAMERA),
        CAMERA_AND_RECORD to arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
        STORAGE to arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        RECORD to arrayOf(Manifest.permission.RECORD_AUDIO),
        LOCATIONS to arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        CALENDAR to arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
        PHONE to arrayOf(Manifest.permission.READ_PHONE_STATE),
    )

    /** The callback of each request waiting for the system's answer. */
    private val pending = HashMap<Int, SuccessCallback?>()

    @JvmStatic
    fun requestCamera(target: BaePermission, callback: SuccessCallback?) = request(target, CAMERA, callback)

    @JvmStatic
    fun requestCameraAndRecord(target: BaePermission, callback: SuccessCallback?) = request(target, CAMERA_AND_RECORD, callback)

    @JvmStatic
    fun requestStorage(target: BaePermission, callback: SuccessCallback?) = request(target, STORAGE, callback)

    @JvmStatic
    fun requestRecordAudio(target: BaePermission, callback: SuccessCallback?) = request(target, RECORD, callback)

    @JvmStatic
    fun requestLocations(target: BaePermission, callback: SuccessCallback?) = request(target, LOCATIONS, callback)

    @JvmStatic
    fun requestCalendar(target: BaePermission, callback: SuccessCallback?) = request(target, CALENDAR, callback)

    @JvmStatic
    fun requestPhoneState(target: BaePermission, callback: SuccessCallback?) = request(target, PHONE, callback)

    /**
     * Example: requestCamera with the camera already granted calls onCameraGranted(callback) right
     * away and stores nothing in pending.
     */
    private fun request(target: BaePermission, code: Int, callback: SuccessCallback?) {
        val permissions = PERMISSIONS.getValue(code)
        // Both permission checks below run against the target's activity.
        val activity = target.requireActivity()
        if (PermissionUtils.hasSelfPermissions(activity, *permissions)) {
            granted(target, code, callback)
            return
        }
        // The callback is stored before either branch, so it is there when the system's answer
        // arrives. A second request with the same code before that answer replaces the first
        // callback.
        pending[code] = callback
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *permissions)) {
            // proceed makes the system request. cancel drops the stored callback and reports the
            // group as denied without asking the system.
            val request = object : PermissionRequest {
                override fun proceed() {
                    target.requestPermissions(permissions, code)
                }

                override fun cancel() {
                    pending.remove(code)
                    denied(target, code)
                }
            }
            // PHONE reaches the else branch and gets the phone rationale.
            when (code) {
                CAMERA -> target.showCameraRationale(request)
                CAMERA_AND_RECORD -> target.showCameraAndRecordRationale(request)
                STORAGE -> target.showStorageRationale(request)
                RECORD -> target.showRecordRationale(request)
                LOCATIONS -> target.showLocationRationale(request)
                CALENDAR -> target.showCalendarRationale(request)
                else -> target.showPhoneRationale(request)
            }
        } else {
            target.requestPermissions(permissions, code)
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(target: BaePermission, requestCode: Int, grantResults: IntArray) {
        // An unknown code returns early and leaves pending untouched.
        val permissions = PERMISSIONS[requestCode] ?: return
        // The callback is removed whatever the outcome, so each stored callback is used at most
        // once, and it is handed on only when permission is granted.
        val callback = pending.remove(requestCode)
        when {
            // verifyPermissions requires every result to be granted, so a single denial in
            // CAMERA_AND_RECORD falls to the branches below.
            PermissionUtils.verifyPermissions(*grantResults) -> granted(target, requestCode, callback)
            // After a denial, a system that no longer wants a rationale is read as the user
            // choosing never to be asked again. If a rationale is still wanted, it counts as a
            // plain denial.
            !PermissionUtils.shouldShowRequestPermissionRationale(target.requireActivity(), *permissions) -> neverAskAgain(target, requestCode)
            else -> denied(target, requestCode)
        }
    }

    /**
     * This is the only place the callback reaches the target; the denied and never-ask-again paths
     * never receive it.
     */
    private fun granted(target: BaePermission, code: Int, callback: SuccessCallback?) {
        when (code) {
            CAMERA -> target.onCameraGranted(callback)
            CAMERA_AND_RECORD -> target.onCameraAndRecordGranted(callback)
            STORAGE -> target.onStorageGranted(callback)
            RECORD -> target.onRecordGranted(callback)
            LOCATIONS -> target.onLocationGranted(callback)
            CALENDAR -> target.onCalendarGranted(callback)
            else -> target.onPhoneStateGranted(callback)
        }
    }

    /**
     * CALENDAR has no report of its own and falls to dismissDialog(true).
     */
    private fun denied(target: BaePermission, code: Int) {
        when (code) {
            CAMERA -> target.reportCameraDenied()
            CAMERA_AND_RECORD -> target.reportCameraDeniedAndClose()
            STORAGE -> target.reportStorageDenied()
            RECORD -> target.reportRecordDenied()
            LOCATIONS -> target.reportLocationDenied()
            PHONE -> target.reportPhoneDenied()
            else -> target.dismissDialog(true)
        }
    }

    /**
     * As in denied, CALENDAR takes the else branch and only dismisses the dialog.
     */
    private fun neverAskAgain(target: BaePermission, code: Int) {
        when (code) {
            CAMERA -> target.showCameraPermanentDenial()
            CAMERA_AND_RECORD -> target.showCameraSettingsPrompt()
            STORAGE -> target.showStoragePermanentDenial()
            RECORD -> target.showRecordPermanentDenial()
            LOCATIONS -> target.showLocationPermanentDenial()
            PHONE -> target.showPhonePermanentDenial()
            else -> target.dismissDialog(true)
        }
    }
}
