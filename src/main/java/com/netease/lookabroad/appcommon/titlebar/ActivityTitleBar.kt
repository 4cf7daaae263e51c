/*
 * Gives screens built on ActivityBase a default title bar. It shows a toolbar with a back icon and
 * system-window fitting, a white toolbar and status bar, black icons and text, and a dark
 * status-bar font so it stays readable on white.
 */
package com.netease.lookabroad.appcommon.titlebar

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.netease.cloudmusic.navbar.NavBarConfig
import com.netease.lookabroad.appcommon.AppCommonResources
import com.netease.lookabroad.appcommon.AppResourceLayouts
import com.netease.lookabroad.appcommon.base.ActivityBase

open class ActivityTitleBar(
    activity: ActivityBase
) : NavBarConfig<ActivityBase>(activity) {

    /**
     * A subclass's init block runs after this one, so it can override any of these defaults by
     * calling the same setters.
     */
    init {
        setShowToolbar(true)
        setShowBackIcon(true)
        setFitSystemWindow(true)
        setToolbarLayoutRes(AppResourceLayouts.toolbar)
        setBackIconRes(
            AppCommonResources.backIcon
        )
        setIconTintList(ColorStateList.valueOf(Color.BLACK))
        setToolbarBackground(ColorDrawable(Color.WHITE))

        setTitleTextColor(Color.BLACK)
        setSubtitleTextColor(Color.BLACK)
        setMenuTextColor(Color.BLACK)
        setStatusBarDarkFont(true)
        setStatusBarColor(Color.WHITE)
    }
}
