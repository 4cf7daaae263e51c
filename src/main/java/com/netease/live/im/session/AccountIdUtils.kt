/*
 * Lowercases account ids using the device's default locale, so ids differing only in case compare
 * equal.
 */
package com.netease.live.im.session

import java.util.Locale

class AccountIdUtils {
    companion object {
        fun normalize(accId: String): String {
            return accId.lowercase(Locale.getDefault())
        }
    }
}
