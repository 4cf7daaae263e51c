/*
 * Lets the rationale screen continue or abort the camera request. proceed asks again with code 0,
 * so the result handler picks it up, and cancel reports a denial. The activity is held weakly, so
 * both calls do nothing once it is gone.
 */
package com.netease.core.zxing.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class PermissionRequestTarget(target: CaptureActivity) : PermissionRequest {

    private val targetRef = WeakReference(target)

    override fun proceed() {
        val activity = targetRef.get() ?: return
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0)
    }

    override fun cancel() {
        targetRef.get()?.onPermissionDenied()
    }
}
