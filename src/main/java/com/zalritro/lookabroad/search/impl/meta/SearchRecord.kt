/*
 * Holds one user search hit, with follow state kept as a mutable int that compares against the
 * companion constants, plus list-diff hooks.
 */
package com.zalritro.lookabroad.search.impl.meta

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel

data class SearchRecord(
    val userId: Long = 0,
    val anchorNo: Long = 0,
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val living: Boolean = false,
    var follow: Int = 0,
) : AbsModel(), INoProguard {
    companion object {
        const val FOLLOWED = 1
        const val FOLLOWED_BOTH = 2
        const val UNFOLLOW = 0
    }

    val anchorNoStr: String get() = anchorNo.toString()

    /**
     * Rows match by userId only, and any other type never matches.
     */
    override fun areItemsTheSame(comparedTo: Any?): Boolean {
        if (comparedTo is SearchRecord) {
            return comparedTo.userId == userId
        }
        return false
    }

    /**
     * Contents never count as equal, even for identical records.
     */
    override fun areContentsTheSame(compareTo: Any?): Boolean = false
}
