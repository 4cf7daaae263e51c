/*
 * Turns permission names into the Chinese labels shown in permission dialogs and toasts.
 */
package com.netease.cloudmusic.live.hybrid.permission

import android.Manifest

object PermissionLabels {
    fun getPermissionLabel(permission: String): String {
        // Read and write variants share one label, and any permission not listed gets the
        // catch-all label.
        return when (permission) {
            Manifest.permission.CAMERA -> "相机"
            Manifest.permission.ACCESS_COARSE_LOCATION -> "地理位置"
            Manifest.permission.ACCESS_FINE_LOCATION -> "地理位置"
            Manifest.permission.READ_EXTERNAL_STORAGE -> "外部存储"
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> "外部存储"
            Manifest.permission.RECORD_AUDIO -> "录音"
            Manifest.permission.READ_CALENDAR -> "日历"
            Manifest.permission.WRITE_CALENDAR -> "日历"
            Manifest.permission.READ_PHONE_STATE -> "电话"
            else -> "其他"
        }
    }

    fun joinPermissionLabels(permissions: List<String>): String {
        // distinct collapses shared labels. For example, both storage permissions plus CAMERA give
        // two labels joined by 和, and an empty list gives an empty string.
        return permissions.map { getPermissionLabel(it) }.distinct().joinToString("和")
    }
}
