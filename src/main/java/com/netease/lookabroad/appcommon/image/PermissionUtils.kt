package com.netease.lookabroad.appcommon.image

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds runtime permissions. */
object PermissionUtils {

    @JvmStatic
    fun hasPermission(context: Context, permission: String?): Boolean =
        permission != null &&
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** True only when every one of them is held. */
    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String?>): Boolean =
        permissions.all { hasPermission(context, it) }
}
