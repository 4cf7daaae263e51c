package com.netease.cloudmusic.permission

import com.netease.cloudmusic.core.dialog.SuccessCallback
import i.a.a_2
import java.lang.ref.WeakReference

class PermissionRequestCallback4(
    permissionDialogFragment: PermissionDialogFragment,
    private val listener: SuccessCallback?
) : a_2 {
    /**
     * Held weakly so the prompt does not keep the fragment alive.
     */
    private val weakTarget = WeakReference(permissionDialogFragment)
    override fun c() {
        val fragment = weakTarget.get() ?: return
        fragment.requestPermissions(calendarPermissions, 4)
    }

    override fun d() {
        val fragment = weakTarget.get() ?: return
        fragment.notifyCalendarGranted(listener)
    }

    /**
     * Cancelling the calendar prompt has no follow-up, unlike the other permission callbacks.
     */
    override fun cancel() {}
}
