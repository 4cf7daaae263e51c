/*
 * Window helpers that make a window fullscreen without a title, switch the status bar between
 * transparent and normal, and toggle its light appearance. applyTransparentStatusBar replaces the
 * whole system-UI value, so applyLightStatusBar must come after it.
 */
package com.netease.cloudmusic.navbar

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

object ImmersiveUtils {
    @JvmStatic
    fun applyFullScreen(window: Window) {
        // requestFeature must run before setContentView, otherwise the platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun applyLightStatusBar(
        window: Window,
        lightStatusBar: Boolean
    ) {
        // The light status bar flag exists from API 23; older versions are left as they are, and
        // only that one bit changes.
        if (Build.VERSION.SDK_INT >= 23) {
            if (lightStatusBar) {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    @SuppressLint("NewApi")
    @JvmStatic
    fun applyTransparentStatusBar(
        window: Window,
        transparentStatusBar: Boolean
    ) {

        if (transparentStatusBar) {
            val uiFlags: Int = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.decorView.systemUiVisibility = uiFlags
            // Without this flag the window does not draw the status bar background, so the
            // transparent colour would not apply.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            val uiFlags: Int = 0
            window.decorView.systemUiVisibility = uiFlags
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }
}
