/*
 * Bridges a permissions-dispatcher request to a weakly held PermissionDialogFragment: proceed asks
 * for calendarPermissions under request code 4, grant hands the listener to the fragment, and
 * cancel does nothing.
 */
package com.netease.cloudmusic.permission

import com.netease.cloudmusic.core.dialog.SuccessCallback
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

class CalendarPermissionRequest(
    permissionDialogFragment: PermissionDialogFragment,
    private val listener: SuccessCallback?
) : GrantableRequest {
    private val weakTarget = WeakReference(permissionDialogFragment)
    override fun proceed() {
        val fragment = weakTarget.get() ?: return
        fragment.requestPermissions(calendarPermissions, 4)
    }

    override fun grant() {
        val fragment = weakTarget.get() ?: return
        fragment.notifyCalendarGranted(listener)
    }

    override fun cancel() {}
}
