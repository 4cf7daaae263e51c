/*
 * Applies the full_screen query flag. When it reads true (case-insensitively), the toolbar is
 * hidden and, unless keep_status_bar is also true, window flags make the status bar translucent
 * and the window full screen; with keep_status_bar true only the immersive transparent status bar
 * is set. Any other value restores the toolbar and forces non-full-screen. It always reports true.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import android.net.Uri
import android.view.WindowManager
import com.netease.cloudmusic.navbar.ImmersiveHelper

internal class FullScreenHandler(immersive: ImmersiveHelper<*, *>) : ImmersiveParamHandler(immersive, "full_screen") {

    override fun handleParam(uri: Uri, param: String): Boolean {
        val paramFullScreen = param.toBoolean()
        val statusBar = uri.getQueryParameter("keep_status_bar")
        val paramStatusBar = statusBar?.toBoolean() ?: false
        if (paramFullScreen) {
            //全面屏状态栏透明
            if (!paramStatusBar) {
                val window = immersive.getActivity().window
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            //隐藏标题栏
            immersive.hideToolbar()
            if (paramStatusBar) {
                immersive.setTransparentStatusBar(true)
            }
        } else {
            //取消全面屏
            immersive.getActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            //显示标题栏
            immersive.showToolbar()
        }
        return true
    }
}
