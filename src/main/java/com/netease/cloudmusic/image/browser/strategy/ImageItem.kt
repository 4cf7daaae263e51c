/*
 * One browsable image: its url, thumbnail, video flag and selection state.
 */
package com.netease.cloudmusic.image.browser.strategy

import java.io.Serializable

class ImageItem(
    val url: String,
    var thumbnail: String = "",
    val video: Boolean = false,
    var selected: Boolean = false
) : Serializable
