package com.netease.cloudmusic.core.gallery

import com.netease.cloudmusic.commonui.R

/**
 * Icons of the gallery screens: the toolbar's back icon is the white one, on their black bars.
 */
object GalleryIcons {
    @JvmField
    val back: Int = R.drawable.navbar_back_white
}
