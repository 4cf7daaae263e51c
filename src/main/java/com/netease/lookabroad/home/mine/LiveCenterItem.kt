/*
 * Holds one cell's label, link, drawable resource id and type code; the default type -1 matches
 * none of the constants.
 */
package com.netease.lookabroad.home.mine

import androidx.annotation.Keep

@Keep
data class LiveCenterItem constructor(
    val entryDesc: String? = null,
    val entryUrl: String? = null,
    val entryPic: Int = 0,
    val entryType: Int = -1
) {
    companion object {
        const val LIVE_INCOME = 0
        const val LIVE_ADMIN_MANAGE = 1
        const val LIVE_BAN_USER = 2
    }
}
