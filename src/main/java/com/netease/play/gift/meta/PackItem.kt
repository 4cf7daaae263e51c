package com.netease.play.gift.meta

import java.io.Serializable

/**
 * One slot of a gift or backpack panel: the gift it shows, its panel type (type as the client
 * groups it, realType as the server names it) and the user's holding of it.
 */
class PackItem(
    val id: Long,
    val type: Int = 0,
    val realType: Int = 0,
    var property: Property,
    val gift: Gift,
    val count: Int = 0
) : Serializable {
    val data: Gift get() = gift

    val packable: Gift get() = gift
}
