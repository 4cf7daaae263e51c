/*
 * Holds mutable styling values for a navigation bar and its listener host: drawable, layout and
 * colour resource ids, light or dark system bar flags, insets, drawables and tints. Defaults come
 * from shared resource id holders. Fields with private setters can be changed only inside this
 * class.
 */
package com.netease.cloudmusic.navbar

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.netease.cloudmusic.commonui.R
import com.netease.cloudmusic.commonui.BrowserLayoutIds
import com.netease.cloudmusic.commonui.ColorIds
import com.netease.cloudmusic.commonui.DrawableIds

/**
 * <p>Description: 导航栏样式集合</p>
 */
open class BarStyle<T : ToolbarListener>(val host: T) {
    var backDrawable: Int = DrawableIds.iconBack
        private set

    var background: Int = BrowserLayoutIds.toolbarBackground

    var isNavBarLight = true

    var isStatusBarLight = true

    var isBarVisible: Boolean = true
        private set

    var overlayEnabled: Boolean = false
        private set

    var lightColor: Int = ColorIds.toolbarLight

    var darkColor: Int = ColorIds.toolbarDark
        private set

    var moreDrawable: Int = DrawableIds.iconMore
        private set

    var topInset: Int = 0

    var bottomInset: Int = 0

    var extraHeight: Int = 0

    /**
     * Colour 0 makes both drawables fully transparent until they are replaced.
     */
    var overlayDrawable: ColorDrawable = ColorDrawable(0)

    var barDrawable: ColorDrawable = ColorDrawable(0)

    var navBarTint: ColorStateList? = null

    var barColor: Int = 0

    /**
     * Layout inflated for the toolbar when the content has none with id [barColor].
     */
    var toolbarLayout: Int = R.layout.navbar_toolbar

    /**
     * Generated once per instance, so each style has its own holder id.
     */
    var statusBarHolderId: Int = View.generateViewId()

    /**
     * Navigation bar colour; 0 leaves it as it is.
     */
    private var navBarColor: Int = 0

    fun getNavigationBarColor(): Int = navBarColor

    fun setNavigationBarColor(color: Int) {
        navBarColor = color
    }
}
