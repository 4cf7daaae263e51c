/*
 * Wraps an ordered banner list so two lists compare equal when their banners match position by
 * position.
 */
package com.netease.lookabroad.home.meta

import com.netease.cloudmusic.INoProguard

class HomeFeedBannerList(
    val banners: List<HomeFeedBannerInfo>
): INoProguard{

    /**
     * Each pair is compared with HomeFeedBannerInfo.equals, which checks only id, so [1,2] equals
     * [1,2] but not [2,1].
     */
    override fun equals(other: Any?): Boolean {
        if (other is HomeFeedBannerList){
            val list = other as HomeFeedBannerList
            if (list.banners.size == banners.size) {
                for (i in 0..banners.size - 1) {
                    if (list.banners.get(i) != banners.get(i)) {
                        return false
                    }
                }
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    /**
     * List hashCode combines element hashes in order, and those are id-based, which matches the
     * equality above.
     */
    override fun hashCode(): Int {
        return banners.hashCode()
    }
}
