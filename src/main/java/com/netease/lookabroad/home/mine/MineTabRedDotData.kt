/*
 * Carries a red dot type code and count, both zero by default.
 */
package com.netease.lookabroad.home.mine

import androidx.annotation.Keep

@Keep
data class MineTabRedDotData (
    val redDotType: Int = 0,
    val redDotCount: Long = 0L) {

    companion object
}
