package com.netease.play.gift.meta

/**
 * Something that can sit in a gift panel slot and be sent: a gift or a backpack item.
 */
interface Packable {
    val id: Long
}
