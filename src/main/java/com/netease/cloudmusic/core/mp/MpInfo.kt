/*
 * Groups a state code with resource, display and page data for one entry.
 */
package com.netease.cloudmusic.core.mp

data class MpInfo(
    var state: Int = STATE_NOT_FOUND,
    var resInfo: ResInfo? = null,
    var appConfig: AppConfig? = null,
    var appJson: AppJson? = null,
) {
    companion object {
        /**
         * This is the default state, so a freshly built MpInfo reads as not found.
         */
        const val STATE_NOT_FOUND = 0
        const val STATE_LOCAL = 1
        const val STATE_REMOTE = 2
        const val STATE_UPDATE = 3
    }

    /**
     * Invalid if resInfo or appJson is missing or fails its own invalid() check; state and
     * appConfig are ignored.
     */
    fun invalid(): Boolean {
        return resInfo == null || resInfo!!.invalid() || appJson == null || appJson!!.invalid()
    }
}
