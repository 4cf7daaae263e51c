/*
 * Carries one pack item's id and its replacement Property.
 */
package com.netease.play.gift.controller

import com.netease.play.gift.meta.Property

class PropertyChange(
    private val itemId: Long,
    private val property: Property
)
