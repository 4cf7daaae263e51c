package com.netease.cloudmusic.permission

import com.netease.cloudmusic.core.dialog.SuccessCallback
import i.a.a_2
import java.lang.ref.WeakReference

class PermissionRequestCallback3(
    permissionDialogFragment: PermissionDialogFragment,
    private val listener: SuccessCallback?
) : a_2 {
    /**
     * Weak reference: once the fragment is collected, every callback becomes a no-op.
     */
    private val weakTarget = WeakReference(permissionDialogFragment)
    override fun c() {
        val fragment = weakTarget.get() ?: return
        // Request code 3 marks this as the sdcard request in the result callback.
        fragment.requestPermissions(sdcardPermissions, 3)
    }

    override fun d() {
        val fragment = weakTarget.get() ?: return
        fragment.notifySdcardGranted(listener)
    }

    override fun cancel() {
        val fragment = weakTarget.get() ?: return
        fragment.onSdcardDismissed()
    }
}
