/*
 * Extensions that read the selected gift id from SelectedInfo for the panel or recent source, and
 * treat id -1 as no valid gift.
 */
@file:JvmName("GiftSelectSourceKt")

package com.netease.cloudmusic.live.demo.gift.meta

import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.SelectedInfo

const val INVALID_GIFT_ID = -1L

fun SelectedInfo.getGiftPanelId() = getSelectedId(GiftSelectSource.GIFT_PANEL_SOURCE, 1)

fun SelectedInfo.getGiftRecentId() = getSelectedId(GiftSelectSource.GIFT_RECENT_SOURCE, 1)

fun Gift.isValidGift() = id != INVALID_GIFT_ID
