/*
 * Serializable pair of string attributes, both empty by default.
 */
package com.netease.play.gift.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

data class AttrsMap(
    var NOBLE_LEVEL: String = "",
    var NOBLE_TYPE: String = ""
) : Serializable, INoProguard
