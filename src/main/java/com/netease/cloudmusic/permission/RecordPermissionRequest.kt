/*
 * Bridges a permissions-dispatcher request to a PermissionDialogFragment for recording: proceed
 * asks for recordPermissions under request code 2, grant hands the optional listener to the
 * fragment to report success, and cancel shows the record failure dialog. Code 2 sits beside 0, 3
 * and 4, which the camera, sdcard and calendar requests use.
 */
package com.netease.cloudmusic.permission

import com.netease.cloudmusic.core.dialog.SuccessCallback
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

class RecordPermissionRequest(
    permissionDialogFragment: PermissionDialogFragment,
    private val listener: SuccessCallback?
) : GrantableRequest {
    /**
     * Weak reference: once the fragment is collected, proceed, grant and cancel all do nothing.
     */
    private val weakTarget = WeakReference(permissionDialogFragment)
    override fun proceed() {
        val fragment = weakTarget.get() ?: return
        fragment.requestPermissions(recordPermissions, 2)
    }

    override fun grant() {
        val fragment = weakTarget.get() ?: return
        fragment.notifyRecordGranted(listener)
    }

    override fun cancel() {
        val fragment = weakTarget.get() ?: return
        fragment.showPermissionFailedInfoDialogForRecord()
    }
}
