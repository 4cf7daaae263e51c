/*
 * Holds one menu entry: a label, a link and a type code that is matched against the constants
 * below.
 */
package com.netease.lookabroad.home.mine

import androidx.annotation.Keep

@Keep
data class EntryItem constructor(
    val entryDesc: String? = null,
    val entryUrl: String? = null,
    val entryType: Int = -1,
){
    companion object {
        const val TYPE_WALLET = 1
        const val TYPE_HELPER = 2
        const val TYPE_FEED_BACK = 3
        const val TYPE_GLOBAL_HELPER = 4
    }

    /**
     * True only for type 0 or TYPE_WALLET, so the default -1 and every other constant return
     * false.
     */
    fun isValidType(): Boolean {
        return entryType == 0 || entryType == TYPE_WALLET
    }
}
