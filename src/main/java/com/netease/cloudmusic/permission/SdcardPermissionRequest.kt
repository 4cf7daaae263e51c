/*
 * Bridges a permissions-dispatcher request to a weakly held PermissionDialogFragment for storage:
 * proceed asks for sdcardPermissions under request code 3, grant passes the nullable listener to
 * the fragment, and cancel shows the sdcard failure dialog.
 */
package com.netease.cloudmusic.permission

import com.netease.cloudmusic.core.dialog.SuccessCallback
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

class SdcardPermissionRequest(
    permissionDialogFragment: PermissionDialogFragment,
    private val listener: SuccessCallback?
) : GrantableRequest {
    private val weakTarget = WeakReference(permissionDialogFragment)
    override fun proceed() {
        val fragment = weakTarget.get() ?: return
        fragment.requestPermissions(sdcardPermissions, 3)
    }

    override fun grant() {
        val fragment = weakTarget.get() ?: return
        fragment.notifySdcardGranted(listener)
    }

    override fun cancel() {
        val fragment = weakTarget.get() ?: return
        fragment.showPermissionFailedInfoDialogForSdcard()
    }
}
