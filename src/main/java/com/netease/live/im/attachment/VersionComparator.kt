/*
 * Compares dotted numeric versions segment by segment and treats missing segments as 0, so "1.2"
 * equals "1.2.0" and "1.10" beats "1.9". A non-numeric segment throws NumberFormatException from
 * toInt.
 */
package com.netease.live.im.attachment

import kotlin.math.max

object VersionComparator {

    fun compareVersions(version1: String, version2: String): Int {
        val arr1 = version1.split("\\.".toRegex())
        val arr2 = version2.split("\\.".toRegex())
        val maxLen = max(arr1.size, arr2.size)
        for (i in 0 until maxLen) {
            val num1 = if (i < arr1.size) arr1[i].toInt() else 0
            val num2 = if (i < arr2.size) arr2[i].toInt() else 0
            if (num1 != num2) {
                return if (num1 > num2) 1 else -1
            }
        }
        return 0
    }
}
