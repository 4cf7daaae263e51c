/*
 * Gates opening the camera in CaptureActivity on the CAMERA permission. The check either opens the
 * camera, shows a rationale whose target can repeat the request, or requests the permission
 * directly with request code 0. The result handler only acts on code 0: it opens the camera on a
 * grant, and otherwise reports a never-ask-again or an ordinary denial.
 */
package com.netease.core.zxing.activity

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

internal val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

fun CaptureActivity.showCameraWithPermissionCheck() {
    val list = CAMERA_PERMISSIONS
    if (PermissionUtils.hasSelfPermissions(this, *CAMERA_PERMISSIONS)) {
        openCamera()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
        showRationale(PermissionRequestTarget(this))
    } else {
        ActivityCompat.requestPermissions(this, list, 0)
    }
}

fun CaptureActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == 0) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            openCamera()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
            onNeverAskAgain()
        } else {
            onPermissionDenied()
        }
    }
}
