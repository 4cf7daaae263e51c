package com.netease.cloudmusic.permission

import com.netease.cloudmusic.core.dialog.SuccessCallback
import i.a.a_2
import java.lang.ref.WeakReference

class PermissionRequestCallback2(
    permissionDialogFragment: PermissionDialogFragment,
    private val listener: SuccessCallback?
) : a_2 {
    /**
     * Weak reference: once the fragment is collected, c, d and cancel all do nothing.
     */
    private val weakTarget = WeakReference(permissionDialogFragment)
    override fun c() {
        val fragment = weakTarget.get() ?: return
        // Request code 2 marks this as the record-permission request in the result callback.
        fragment.requestPermissions(recordPermissions, 2)
    }

    override fun d() {
        val fragment = weakTarget.get() ?: return
        fragment.notifyRecordGranted(listener)
    }

    override fun cancel() {
        val fragment = weakTarget.get() ?: return
        fragment.onRecordDismissed()
    }
}
