package com.netease.cloudmusic.utils

import android.content.pm.ApplicationInfo
import android.util.Log
import com.netease.cloudmusic.common.ApplicationWrapper

/**
 * Cached once per process; a failed lookup leaves null and is retried on the next call.
 */
private var applicationInfo: ApplicationInfo? = null
private var debuggable: Boolean? = null

fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo? {
    return try {
        ApplicationWrapper.getInstance().packageManager?.getApplicationInfo(packageName, flags)
    } catch (e: Exception) {
        Log.e("AppUtils", "", e)
        null
    }
}

fun getPackageName(): String {
    return ApplicationWrapper.getInstance().packageName
}

fun isDebuggable(): Boolean {
    return isDebuggablePackage(getPackageName())
}

private fun isDebuggablePackage(packageName: String?): Boolean {
    if (packageName.isNullOrEmpty()) {
        return false
    }
    if (applicationInfo == null) {
        applicationInfo = getApplicationInfo(packageName, 0)
    }
    val info = applicationInfo ?: return false
    if (debuggable == null) {
        // Kotlin gives and lower precedence than !=, so this is info.flags and (FLAG_DEBUGGABLE !=
        // 0).
        debuggable = info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
    return debuggable as Boolean
}
