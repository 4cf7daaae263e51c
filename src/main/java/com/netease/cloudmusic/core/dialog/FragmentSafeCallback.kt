package com.netease.cloudmusic.core.dialog

import permissions.dispatcher.PermissionRequest
import androidx.fragment.app.Fragment

/**
 * Wraps a request so that neither proceed nor cancel reaches it once the fragment is detached from its
 * activity or that activity is finishing.
 */
class FragmentSafeCallback(
    private val host: Fragment,
    private val wrap: PermissionRequest
) : PermissionRequest {

    private fun isHostAlive(): Boolean {
        val activity = host.activity
        return activity != null && !activity.isFinishing
    }

    override fun proceed() {
        if (isHostAlive()) {
            wrap.proceed()
        }
    }

    override fun cancel() {
        if (isHostAlive()) {
            wrap.cancel()
        }
    }
}
