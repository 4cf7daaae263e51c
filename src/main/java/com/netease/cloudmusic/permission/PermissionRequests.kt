/*
 * Drives runtime permission requests for PermissionDialogFragment, with one start function per
 * permission group and a fixed request code for each. A start function notifies the fragment at
 * once when every permission in its group is held. Otherwise it stores a GrantableRequest in that
 * group's file-level variable, then either shows the fragment's rationale dialog or asks the
 * system directly. handlePermissionResult takes the stored request for the returned code, grants
 * it or chooses the denial UI, and then clears it. Each group has a single shared slot, so a
 * second start for the same group before a result arrives replaces the first request.
 */
package com.netease.cloudmusic.permission

import android.Manifest
import com.netease.cloudmusic.core.dialog.SuccessCallback
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Each array is used for the held check, the rationale check and the system request of its group,
 * so all three always cover the same set.
 */
val cameraPermissions = arrayOf(
    Manifest.permission.CAMERA
)

val cameraRecordPermissions = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO
)

val recordPermissions = arrayOf(
    Manifest.permission.RECORD_AUDIO
)

val sdcardPermissions = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

val calendarPermissions = arrayOf(
    Manifest.permission.WRITE_CALENDAR,
    Manifest.permission.READ_CALENDAR
)

/**
 * Pending request per group, set by its start function and cleared by handlePermissionResult.
 * While it is null, grant() is skipped.
 */
private var cameraRequest: GrantableRequest? = null

private var cameraRecordRequest: GrantableRequest? = null

private var recordRequest: GrantableRequest? = null

private var sdcardRequest: GrantableRequest? = null

private var calendarRequest: GrantableRequest? = null

// Request codes: 0 camera, 1 camera and record, 2 record, 3 sdcard, 4 calendar
fun handlePermissionResult(fragment: PermissionDialogFragment, requestCode: Int, grantResults: IntArray) {
    // Codes outside 0 to 4 match no branch and leave every stored request in place.
    when (requestCode) {
        0 -> {
            // On grant, grant() runs on the stored request. On denial, no rationale means the user
            // chose never to ask again, so only the setting dialog is left; otherwise a denied
            // toast is shown.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                cameraRequest?.grant()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, *cameraPermissions)) {
                fragment.showPermissionSettingDialogForCamera()
            } else {
                fragment.showPermissionFailedInfoDialogForCamera()
            }
            // Cleared whatever the outcome, so a later result cannot grant a stale request.
            cameraRequest = null
        }

        1 -> {
            // verifyPermissions passes only when every result is granted. Camera granted with
            // audio denied goes to the denial branches.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                cameraRecordRequest?.grant()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, *cameraRecordPermissions)) {
                fragment.showPermissionSettingDialogForCameraAndRecord()
            } else {
                fragment.showPermissionFailedInfoDialogForCameraAndRecord()
            }
            cameraRecordRequest = null
        }

        2 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                recordRequest?.grant()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, *recordPermissions)) {
                fragment.showPermissionSettingDialogForRecord()
            } else {
                fragment.showPermissionFailedInfoDialogForRecord()
            }
            recordRequest = null
        }

        3 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                sdcardRequest?.grant()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, *sdcardPermissions)) {
                fragment.showPermissionSettingDialogForSdcard()
            } else {
                fragment.showPermissionFailedInfoDialogForSdcard()
            }
            sdcardRequest = null
        }
        // A calendar denial takes no further step here: no toast and no setting dialog.
        4 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                calendarRequest?.grant()
            }
            calendarRequest = null
        }
    }
}

/**
 * requireActivity throws when the fragment is detached. Here it is reached from onStart, when an
 * activity is attached.
 */
fun startCameraAndRecord(fragment: PermissionDialogFragment, callback: SuccessCallback?) {
    val activity = fragment.requireActivity()
    if (PermissionUtils.hasSelfPermissions(activity, *cameraRecordPermissions)) {
        fragment.notifyCameraAndRecordGranted(callback)
    } else {
        // Stored before the dialog or the system request, so that the result handler and the
        // dialog's callback can both reach it.
        cameraRecordRequest = WeakPermissionCallback(fragment, callback)
        // A rationale is due when the user denied before without choosing never to ask again. The
        // dialog then shows, and the request's proceed later asks with code 1.
        if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, *cameraRecordPermissions)) {
            cameraRecordRequest?.let { fragment.showPermissionRequestInfoDialogForCameraAndRecord(it) }
        } else {
            // Code 1 must match the camera-and-audio branch of handlePermissionResult.
            fragment.requestPermissions(cameraRecordPermissions, 1)
        }
    }
}

fun startCamera(fragment: PermissionDialogFragment, callback: SuccessCallback?) {
    val activity = fragment.requireActivity()
    if (PermissionUtils.hasSelfPermissions(activity, *cameraPermissions)) {
        fragment.notifyCameraGranted(callback)
    } else {
        // The request type differs per group, but the storing and branching match
        // startCameraAndRecord.
        cameraRequest = CameraPermissionRequest(fragment, callback)
        if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, *cameraPermissions)) {
            cameraRequest?.let { fragment.showPermissionRequestInfoDialogForCamera(it) }
        } else {
            fragment.requestPermissions(cameraPermissions, 0)
        }
    }
}

fun startRecordAudio(fragment: PermissionDialogFragment, callback: SuccessCallback?) {
    val activity = fragment.requireActivity()
    if (PermissionUtils.hasSelfPermissions(activity, *recordPermissions)) {
        fragment.notifyRecordGranted(callback)
    } else {
        recordRequest = RecordPermissionRequest(fragment, callback)
        if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, *recordPermissions)) {
            recordRequest?.let { fragment.showPermissionRequestInfoDialogForRecord(it) }
        } else {
            // Code 2 maps to the record branch, 3 to sdcard, 4 to calendar.
            fragment.requestPermissions(recordPermissions, 2)
        }
    }
}

fun startSdcard(fragment: PermissionDialogFragment, callback: SuccessCallback?) {
    val activity = fragment.requireActivity()
    if (PermissionUtils.hasSelfPermissions(activity, *sdcardPermissions)) {
        fragment.notifySdcardGranted(callback)
    } else {
        sdcardRequest = SdcardPermissionRequest(fragment, callback)
        if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, *sdcardPermissions)) {
            sdcardRequest?.let { fragment.showPermissionRequestInfoDialogForSdcard(it) }
        } else {
            fragment.requestPermissions(sdcardPermissions, 3)
        }
    }
}

fun startCalendar(fragment: PermissionDialogFragment, callback: SuccessCallback?) {
    val activity = fragment.requireActivity()
    if (PermissionUtils.hasSelfPermissions(activity, *calendarPermissions)) {
        fragment.notifyCalendarGranted(callback)
    } else {
        calendarRequest = CalendarPermissionRequest(fragment, callback)
        if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, *calendarPermissions)) {
            calendarRequest?.let { fragment.showPermissionRequestInfoDialogForCalendar(it) }
        } else {
            fragment.requestPermissions(calendarPermissions, 4)
        }
    }
}
