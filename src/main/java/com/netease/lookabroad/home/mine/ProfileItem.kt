/*
 * Holds one cell of the profile card's count list: a label, a numeric count, an optional click URL
 * and a type code that also serves as the item's identity when diffing.
 */
package com.netease.lookabroad.home.mine

/**
 * Item types used in [ProfileItem.itemType].
 */
internal const val ITEM_TYPE_FOLLOW = 0
internal const val ITEM_TYPE_FANS = 1
internal const val ITEM_TYPE_CREATED_COIN = 2
internal const val ITEM_TYPE_INCOME_COIN = 3

data class ProfileItem(
    val itemDesc: String? = null,
    val itemCount: Double = 0.0,
    val entryUrl: String? = null,
    val redCount: Long = 0L,
    val itemType: Int = -1,
) {
    companion object
}
