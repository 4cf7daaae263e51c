/*
 * Points the permission flow at a Fragment: the context, the rationale check and runtime requests
 * all go through the hosted fragment.
 */
package com.netease.cloudmusic.live.hybrid.permission

import android.content.Context
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.common.AppContext
import permissions.dispatcher.PermissionUtils

class FragmentPermissionHost(private val host: Fragment) : PermissionRequester {
    /**
     * Falls back to the application context when the fragment has no context.
     */
    override fun getContext(): Context = host.context ?: AppContext.getInstance()

    override fun hasPermissions(permissions: Array<out String>): Boolean {
        // Returns the rationale check for the given permissions, not whether they are granted.
        return PermissionUtils.shouldShowRequestPermissionRationale(host, *permissions)
    }

    override fun requestPermissions(permissions: Array<out String>, requestCode: Int) {
        host.requestPermissions(permissions, requestCode)
    }
}
