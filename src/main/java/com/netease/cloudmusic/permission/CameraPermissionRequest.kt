/*
 * Bridges a permissions-dispatcher request to a weakly held PermissionDialogFragment: proceed asks
 * for cameraPermissions under request code 0, grant hands the listener to the fragment, and cancel
 * shows the camera failure dialog.
 */
package com.netease.cloudmusic.permission

import com.netease.cloudmusic.core.dialog.SuccessCallback
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

class CameraPermissionRequest(
        permissionDialogFragment: PermissionDialogFragment,
        private val listener: SuccessCallback?
) : GrantableRequest {
    /**
     * Each callback below returns early once this is cleared.
     */
    private val weakTarget = WeakReference(permissionDialogFragment)
    override fun proceed() {
        val fragment = weakTarget.get() ?: return
        fragment.requestPermissions(cameraPermissions, 0)
    }

    override fun grant() {
        val fragment = weakTarget.get() ?: return
        fragment.notifyCameraGranted(listener)
    }

    override fun cancel() {
        val fragment = weakTarget.get() ?: return
        fragment.showPermissionFailedInfoDialogForCamera()
    }
}
