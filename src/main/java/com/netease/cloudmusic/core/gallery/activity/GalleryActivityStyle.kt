/*
 * Configures the navigation bar for gallery activities. The init block makes the status bar,
 * toolbar and navigation bar black, turns immersive mode on and sets the back icon from
 * GalleryIcons.
 */
package com.netease.cloudmusic.core.gallery.activity

import android.graphics.Color
import com.netease.cloudmusic.core.gallery.GalleryIcons
import com.netease.cloudmusic.navbar.NavBarConfig

/**
 * Black immersive style for gallery screens.
 */
class GalleryActivityStyle internal constructor(activity: GalleryBaseActivity) :
        NavBarConfig<GalleryBaseActivity>(activity) {

    init {
        setStatusBarColor(Color.BLACK)
        setToolbarColor(Color.BLACK)
        setNavigationBarColor(Color.BLACK)
        setImmersive(true)
        setNavigationIcon(GalleryIcons.back)
    }
}
