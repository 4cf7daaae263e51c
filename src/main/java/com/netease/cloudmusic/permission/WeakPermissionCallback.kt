/*
 * A GrantableRequest for the camera-and-audio group that holds its fragment only weakly: proceed
 * asks the system with code 1, cancel shows the denied toast, and grant notifies the callback.
 * Once the fragment is collected, each call does nothing.
 */
package com.netease.cloudmusic.permission

import com.netease.cloudmusic.core.dialog.SuccessCallback
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class WeakPermissionCallback(target: PermissionDialogFragment, private val callback: SuccessCallback?) : GrantableRequest {

    private val weakTarget = WeakReference<PermissionDialogFragment>(target)

    override fun proceed() {
        weakTarget.get()?.requestPermissions(cameraRecordPermissions, 1)
    }

    override fun cancel() {
        weakTarget.get()?.showPermissionFailedInfoDialogForCameraAndRecord()
    }

    override fun grant() {
        weakTarget.get()?.notifyCameraAndRecordGranted(callback)
    }
}
