/*
 * Configures the image browser toolbar. Title, subtitle and icons are set to -1, which as an ARGB
 * int is opaque white. The divider is hidden, and the toolbar and status bar share one color
 * resource.
 */
package com.netease.cloudmusic.image.browser

import android.graphics.drawable.ColorDrawable

import com.netease.cloudmusic.commonui.ColorIds
import com.netease.cloudmusic.navbar.ToolbarBuilder

class ImageBrowserStyle(activity: ImageBrowserActivity) : ToolbarBuilder<ImageBrowserActivity>(activity) {

    init {
        setTitleColor(-1)
        setSubtitleColor(-1)
        setIconColor(-1)
        setDividerVisible(false)
        val color = activity.resources.getColor(ColorIds.colorId)
        setToolbarBackground(ColorDrawable(color))
        setStatusBarBackground(ColorDrawable(color))
    }
}
