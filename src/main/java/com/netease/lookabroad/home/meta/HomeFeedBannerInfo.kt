/*
 * Describes one home-feed banner item parsed from JSON, with its picture, jump target and schedule
 * fields; identity is decided by id alone.
 */
package com.netease.lookabroad.home.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The Moshi-generated adapter fills absent fields from their defaults, but lastOperatorUid has no
 * default, so JSON without it fails to parse.
 */
@JsonClass(generateAdapter = true)
data class HomeFeedBannerInfo(
    val id: Long = 0,
    val picUrl: String = "",
    val jumpType: Int = 0,
    val jumpUrl: String = "",
    val description:String = "",
    val picNosKey: String = "",
    val lastOperatorName: String = "",
    val lastOperatorUid: Int,
    val startDate: Long = 0,
    val startTime: Long = 0,
    val endDate: Long = 0,
    val endTime: Long = 0,
    val createTimeMillis: Long = 0,
    val updateTimeMillis: Long = 0,
    val streamType: Int = 0,
    val timeRule: Int = 0,
    val weight: Int = 0,
): INoProguard, Serializable{

    // Banners are considered equal when they share the same id
    override fun equals(other: Any?): Boolean {
        return other is HomeFeedBannerInfo && other.id == id;
    }

    /**
     * Hashing on id alone matches equals, so hash sets and maps collapse banners sharing an id
     * even if other fields differ.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
