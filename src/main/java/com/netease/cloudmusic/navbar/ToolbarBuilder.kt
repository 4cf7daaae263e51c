package com.netease.cloudmusic.navbar

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.netease.cloudmusic.common.framework2.base.BaseActivity

/***
 * <pre>
 * windowBackground: activity window background
 * </pre>
 */
open class ToolbarBuilder<T>(activity: T) : BarStyle<T>(activity)
    where T: BaseActivity,T: ToolbarListener {

    /**
     * 是否以 transparent 样式 设置状态栏，默认不启用。
     */
    private var transparentStatus:Boolean = false

    /**
     * 是否亮色状态栏
     */
    private var lightStatusBar:Boolean = false

    /**
     * Read in setupActivity only inside the isStatusBarLight() branch.
     */
    private var fitSystemWindow:Boolean = false

    /**
     * Activity的整体内容颜色
     */
    private var windowBackground: Drawable? = null

    /**
     * Empty by default. setupActivity copies it to both the activity and the toolbar title.
     */
    private var title: String = ""

    /**
     * Status bar colour the host applies (ImmersiveHelper.applyConfig); 0 leaves it as it is.
     */
    private var statusBarColor: Int = 0

    fun getStatusBarColor() = statusBarColor

    fun setStatusBarColor(color: Int) {
        statusBarColor = color
    }

    /**
     * Whether a divider is drawn under the toolbar.
     */
    private var dividerVisible: Boolean = true

    fun isLightStatusBar() = lightStatusBar

    fun isDividerVisible() = dividerVisible

    fun setDividerVisible(visible: Boolean) {
        dividerVisible = visible
    }

    /** Title colour; the helper applies it as [topInset]. */
    fun setTitleColor(color: Int) {
        topInset = color
    }

    /** Subtitle colour; the helper applies it as [bottomInset]. */
    fun setSubtitleColor(color: Int) {
        bottomInset = color
    }

    /** Navigation icon and menu icon colour; the helper tints with [extraHeight]. */
    fun setIconColor(color: Int) {
        extraHeight = color
    }

    fun setToolbarBackground(background: ColorDrawable) {
        barDrawable = background
    }

    /** Background of the status bar holder above the toolbar. */
    fun setStatusBarBackground(background: ColorDrawable) {
        overlayDrawable = background
    }

    fun setBackgroundColor(color: Int) {
        setWindowBackground(ColorDrawable(color))
    }

    fun isFitSystemWindow() = fitSystemWindow

    fun getTitle() = title

    /**
     * Only consulted when isStatusBarLight() is false. The other branch always makes the status
     * bar transparent.
     */
    fun isTransparentStatus() = transparentStatus

    fun getWindowBackground() = windowBackground

    fun setLightStatusBar(lightStatusBar: Boolean) {
        this.lightStatusBar = lightStatusBar
    }

    fun setFitSystemWindow(fitSystemWindow: Boolean) {
        this.fitSystemWindow = fitSystemWindow
    }

    fun setTransparentStatus(transparentStatus:Boolean){
        this.transparentStatus = transparentStatus
    }

    fun setWindowBackground(windowBackground: Drawable?) {
        this.windowBackground = windowBackground
    }

    fun setNavBarColor(color: Int) {
        setNavigationBarColor(color)
    }

}
