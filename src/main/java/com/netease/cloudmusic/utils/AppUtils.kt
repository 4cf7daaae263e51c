/*
 * Reads the app's own ApplicationInfo through the AppContext singleton's package manager and
 * reports whether the build is debuggable. isDebuggable looks the info up on first use and keeps
 * both the info and the derived flag in fields, so later calls skip the lookup.
 */
package com.netease.cloudmusic.utils

import android.content.pm.ApplicationInfo
import android.util.Log
import com.netease.cloudmusic.common.AppContext

object AppUtils {
    private var applicationInfo: ApplicationInfo? = null
    private var debuggable: Boolean? = null

    @JvmStatic
    fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo? {
        // Returns null when the package manager is null or the lookup throws; the exception is
        // logged, not rethrown.
        return try {
            AppContext.getInstance().packageManager?.getApplicationInfo(packageName, flags)
        } catch (e: Exception) {
            Log.e("AppUtils", "", e)
            null
        }
    }

    @JvmStatic
    fun getPackageName(): String {
        return AppContext.getInstance().packageName
    }

    @JvmStatic
    fun isDebuggable(): Boolean {
        return isDebuggablePackage(getPackageName())
    }

    private fun isDebuggablePackage(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        // A null result is not kept, so a failed lookup is tried again on the next call.
        if (applicationInfo == null) {
            applicationInfo = getApplicationInfo(packageName, 0)
        }
        val info = applicationInfo ?: return false
        if (debuggable == null) {
            // The infix `and` binds tighter than !=, so this is (info.flags and FLAG_DEBUGGABLE) != 0.
            debuggable = info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }
        return debuggable as Boolean
    }
}
