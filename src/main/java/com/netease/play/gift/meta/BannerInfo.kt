/*
 * Serializable banner data: image, url, and a display flag that defaults to false.
 */
package com.netease.play.gift.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

data class BannerInfo(
    var image: String = "",
    var display: Boolean = false,
    var url: String = ""
) : INoProguard, Serializable
