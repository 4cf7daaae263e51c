/*
 * Window extensions that colour the navigation bar and pick light or dark navigation icons from
 * the colour's perceived brightness.
 */
package com.netease.cloudmusic.navbar

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

fun Window.customNavigationBarColor(@ColorInt color: Int, fitLuminance: Boolean = true) {
    val rgb = intArrayOf(Color.red(color), Color.green(color), Color.blue(color))
    // perceived brightness of the color
    val gray = Math.sqrt(rgb[0].times(rgb[0]) * .241 + rgb[1].times(rgb[1]) * .691 + rgb[2].times(rgb[2]) * .068).toInt()
    var navColor = color
    // With fitLuminance false, every colour clears the light flag. Below O_MR1, a bright colour is
    // darkened instead: white blended 20% toward black becomes 204 per channel.
    if (fitLuminance && gray > 195) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            lightNavigationBar(true)
        } else {
            // nav is not light,blend some black color
            navColor = ColorUtils.blendARGB(navColor, Color.BLACK, 0.2f)
        }
    } else {
        lightNavigationBar(false)
    }
    if (navigationBarColor != navColor) {
        navigationBarColor = navColor
    }
}

/**
 * Changes only the light navigation flag and keeps the other systemUiVisibility flags; below O_MR1
 * it does nothing.
 */
fun Window.lightNavigationBar(enable: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        decorView.systemUiVisibility = if (enable) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }
}
