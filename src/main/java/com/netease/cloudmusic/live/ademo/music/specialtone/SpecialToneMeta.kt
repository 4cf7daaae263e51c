/*
 * Holds one special tone: its audio URL, icon URL, id and a label per language, all defaulting to
 * empty or zero.
 */
package com.netease.cloudmusic.live.ademo.music.specialtone

import com.netease.cloudmusic.common.framework.AbsModel

data class SpecialToneMeta(
    val audioUrl: String = "",
    val englishContent: String = "",
    val indoContent: String = "",
    val chineseContent: String = "",
    var iconUrl: String = "",
    val id: Long = 0L
): AbsModel()
