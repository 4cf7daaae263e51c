package com.netease.cloudmusic.permission

import com.netease.cloudmusic.core.dialog.SuccessCallback
import i.a.a_2
import java.lang.ref.WeakReference

/**
 * Holds the fragment only weakly, so a pending combined request never keeps a dismissed fragment
 * alive.
 */
internal class WeakPermissionCallback(target: PermissionDialogFragment, private val callback: SuccessCallback?) : a_2 {

    private val weakTarget = WeakReference<PermissionDialogFragment>(target)

    /**
     * If the fragment has already been collected, every action here does nothing and the callback
     * never runs.
     */
    override fun c() {
        weakTarget.get()?.requestPermissions(cameraRecordPermissions, 1)
    }

    override fun cancel() {
        weakTarget.get()?.showPermissionFailedInfoDialogForCameraAndRecord()
    }

    override fun d() {
        weakTarget.get()?.notifyCameraAndRecordGranted(callback)
    }
}
