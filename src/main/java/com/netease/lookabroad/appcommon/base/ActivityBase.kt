/*
 * Each activity builds one ActivityTitleBar lazily and applies it in two places. onCreate sets the
 * window flags, bar colours and background from it. Every setContentView call wraps the content in
 * a vertical LinearLayout with a Toolbar above it when isShowToolbar is set. That Toolbar is kept
 * in toolbar and handed to immersiveHelper, and later title changes are copied into it. Toolbar
 * navigation clicks go through onToolbarClick to handleBack.
 */
package com.netease.lookabroad.appcommon.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.netease.cloudmusic.common.framework2.base.BaseActivity
import com.netease.cloudmusic.navbar.ImmersiveHelper
import com.netease.cloudmusic.navbar.ToolbarBuilder
import com.netease.cloudmusic.navbar.ToolbarListener
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar

/**
 * Base of the app's activities. Each subclass describes its window in createImmersiveCallback:
 * the status bar, the window background, full screen, and whether a toolbar (back icon and page
 * title) sits above the content; setContentView applies it.
 */
abstract class ActivityBase : BaseActivity(), ToolbarListener {

    /**
     * The title bar is built on first access, which happens in onCreate right after
     * super.onCreate. So an overriding createImmersiveCallback runs before the rest of a
     * subclass's onCreate.
     */
    protected val titleBar: ActivityTitleBar by lazy { createImmersiveCallback() }

    /** The window and toolbar helper (status bar, the toolbar setContentView put above the content). */
    val immersiveHelper: ImmersiveHelper<ActivityBase, ToolbarBuilder<ActivityBase>> by lazy { ImmersiveHelper(this) }

    /** The toolbar setContentView put above the content, when the title bar asks for one. */
    var toolbar: Toolbar? = null
        /**
         * Only wrapWithToolbar assigns it, so it stays null until a wrapped setContentView runs.
         */
        private set

    open fun createImmersiveCallback(): ActivityTitleBar = ActivityTitleBar(this)

    open fun isAnalyticsEnabled(): Boolean = false

    open fun getAnalyticsParams(): Any? = null

    /** The toolbar's back icon: closes the page unless a subclass handles it. */
    open fun handleBack() {
        onBackPressed()
    }

    /**
     * Calling super skips any onBackPressed override in subclasses. An IllegalStateException from
     * it is printed rather than thrown.
     */
    protected open fun finishOrBack(transition: Boolean) {
        if (transition) {
            supportFinishAfterTransition()
        } else {
            try {
                super.onBackPressed()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    override fun onToolbarClick(v: View) {
        handleBack()
    }

    override fun onIconLongClick(v: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindow(titleBar)
    }

    private fun applyWindow(config: ActivityTitleBar) {
        val window = window
        if (config.isFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // This flag is what lets the statusBarColor and navigationBarColor assignments below take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = if (config.isTransparentStatus()) Color.TRANSPARENT else config.getStatusBarColor()
        // A value of 0 keeps the theme's navigation bar colour.
        if (config.getNavigationBarColor() != 0) {
            window.navigationBarColor = config.getNavigationBarColor()
        }
        // Starting from the current flags keeps flags set elsewhere; this code only adds flags and
        // never clears one.
        var flags = window.decorView.systemUiVisibility
        if (config.isLightStatusBar()) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // These flags lay the content out under the status bar, which a transparent status bar
        // then shows through.
        if (config.isTransparentStatus() || config.isImmersive) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.decorView.systemUiVisibility = flags
        config.getWindowBackground()?.let { window.setBackgroundDrawable(it) }
    }

    override fun setContentView(layoutResID: Int) {
        if (titleBar.isShowToolbar) {
            // Inflating with no parent and passing the view on lets setContentView(View) wrap it.
            // Without a parent, the root's layout_ attributes are not applied.
            setContentView(LayoutInflater.from(this).inflate(layoutResID, null))
        } else {
            super.setContentView(layoutResID)
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(wrapWithToolbar(view))
    }

    /**
     * The params apply to the wrapper, not to the content view.
     */
    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(wrapWithToolbar(view), params)
    }

    /** Puts the toolbar the title bar asks for above the content, or leaves the content alone. */
    private fun wrapWithToolbar(content: View): View {
        val config = titleBar
        // Content that already has a parent is returned as it is, since adding it to the wrapper
        // would throw.
        if (!config.isShowToolbar || content.parent != null) {
            return content
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.fitsSystemWindows = config.isFitSystemWindow()
        // A non-zero layout must have a Toolbar as its root, or the cast throws.
        val bar = if (config.toolbarLayoutRes != 0) {
            LayoutInflater.from(this).inflate(config.toolbarLayoutRes, layout, false) as Toolbar
        } else {
            Toolbar(this)
        }
        config.toolbarBackground?.let { bar.background = it }
        if (config.titleTextColor != 0) bar.setTitleTextColor(config.titleTextColor)
        if (config.isShowTitle) bar.title = title
        // The icon and click listener are set only when the flag is on and an icon resource is
        // given.
        if (config.isShowBackIcon && config.backIconRes != 0) {
            bar.setNavigationIcon(config.backIconRes)
            config.iconTintList?.let { tint -> bar.navigationIcon?.setTintList(tint) }
            bar.setNavigationOnClickListener { onToolbarClick(it) }
        }
        layout.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 lets the content fill all the height left under the toolbar.
        layout.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        toolbar = bar
        immersiveHelper.setToolbar(bar)
        return layout
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Before any wrap, toolbar is null and the new title is not copied anywhere.
        if (titleBar.isShowTitle) toolbar?.title = title
    }
}
