/*
 * Serializable gradient colours; all three properties are nullable and have no defaults.
 */
package com.netease.play.gift.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

data class BackgroundAttr(
    var gradientRgbHexStart: String?,
    var gradientRgbHexEnd: String?,
    var gradientRgbs: List<String>?
) : Serializable, INoProguard
