/*
 * Describes one cover image by key and URL along with a review status, and a cover created without
 * a status defaults to passed.
 */
package com.netease.cloudmusic.live.ademo.create.meta

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel

data class CoverItem(
    val id: Long = 0,
    val coverNosKey: String? = null,
    val coverUrl: String? = null,
    val status: Int = COVER_STATUS_CHECK_PASS
) : AbsModel(), INoProguard {
    companion object {
        const val COVER_STATUS_CHECKING = 0
        const val COVER_STATUS_CHECK_PASS = 1
        const val COVER_STATUS_CHECK_FAIL = 2
    }
}
