package com.netease.cloudmusic.utils

import android.content.Context
import android.view.View

/** The status bar's height, for pages drawn under it. */
object ViewHelper {
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = context?.getStatusBarHeight() ?: 0

    @JvmStatic
    fun getViewStatusBarHeight(view: View): Int = view.context.getStatusBarHeight()
}
