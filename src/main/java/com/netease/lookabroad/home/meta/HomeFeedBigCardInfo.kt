/*
 * Wraps a CommonPageResultInfo as a big feed card, with equality and hashing delegated to it.
 */
package com.netease.lookabroad.home.meta

import com.netease.cloudmusic.INoProguard

class HomeFeedBigCardInfo(
    val liveInfo: CommonPageResultInfo
) : INoProguard {
    // Also equal to the wrapped CommonPageResultInfo itself
    override fun equals(other: Any?): Boolean {
        return other != null && ((other is HomeFeedBigCardInfo && other.liveInfo == liveInfo)
                || (other is CommonPageResultInfo && other == liveInfo))
    }

    /**
     * Returning the wrapped value's hash keeps a card and its bare CommonPageResultInfo in the
     * same hash bucket.
     */
    override fun hashCode(): Int {
        return liveInfo.hashCode()
    }
}
