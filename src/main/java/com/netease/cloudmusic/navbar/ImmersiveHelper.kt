/*
 * Sets up an AppCompat activity's window and toolbar from a ToolbarBuilder. setupActivity finds or
 * inflates the toolbar, makes it the support action bar and wraps it with the content view. It
 * then applies status bar transparency and lightness, the navigation bar colour and the window
 * background. Toolbar, holder and styling come from ToolbarDelegate, and this class adds a second
 * menu-tint pass and window-level switches. The state is the host activity and a flag that keeps
 * the fit-system-window wrap to one run. showToolbar, hideToolbar, applyConfig and reset later
 * change the same window in place.
 */
package com.netease.cloudmusic.navbar

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar
import com.netease.cloudmusic.common.framework2.base.BaseActivity
import com.netease.cloudmusic.navbar.ImmersiveUtils.applyLightStatusBar
import com.netease.cloudmusic.navbar.ImmersiveUtils.applyTransparentStatusBar
import com.netease.cloudmusic.ui.FitSystemWindowHackFrameLayout2
import com.netease.cloudmusic.utils.DrawableTintUtils
import com.netease.cloudmusic.utils.ReflectUtils

class ImmersiveHelper<T, B : ToolbarBuilder<T>> : ToolbarDelegate<T,B>
        where T:BaseActivity,T:ToolbarListener{

    private val activity: T

    /**
     * Set by applyFitSystemWindow so the content is wrapped at most once; never cleared.
     */
    private var fitSystemApplied = false

    /**
     * Runs the whole setup, setContentView included, so the builder must be complete before
     * construction.
     */
    constructor(builder: B,toolbarLayout: View?) {
        activity = builder.host
        setupActivity(builder,toolbarLayout)
    }

    /**
     * Leaves the window untouched; the toolbar stays null until setToolbar or setupActivity
     * provides one.
     */
    constructor(host: T) {
        activity = host
    }

    /**
     * Depth-first walk that adds every TextView under menuView to transformVotes in child order,
     * searching nested groups and ignoring other views.
     */
    private fun collectTextViews(
        menuView: ViewGroup,
        transformVotes: ArrayList<TextView>
    ) {
        // 反别忘记在toolbar初始化时监听menu的创建
        val size = menuView.childCount
        for (i in 0 until size) {
            val child = menuView.getChildAt(i)
            if (child is TextView) {
                transformVotes.add(child)
            } else if (child is ViewGroup) {
                collectTextViews(child, transformVotes)
            }
        }
    }

    /**
     * Tints each menu icon with extraHeight, then colours action text with topInset at 15sp. Text
     * views already present are styled at once and no listener is set. Otherwise a hierarchy
     * listener styles action items as they are added and colour-filters image children. Because
     * this runs after the base pass, its listener replaces the one ToolbarDelegate installed.
     */
    private fun applyMenuTint2(builder: B) {
        // 在为actionItem上色，我们先计算可能的位置，如果menuView还没有绘制出来，就监听后续动作
        // 无论如何，我们一定要考虑menu是否绘制了
        val menu = getToolbar()?.menu
        if (menu != null) {
            val size = menu.size()
            for (i in 0 until size) {
                val item = menu.getItem(i)
                item.icon?.let {
                    DrawableTintUtils.tintDrawable(it,builder.extraHeight)
                }
            }
        }

        // Any value that is not a ViewGroup, null included, skips text styling.
        val menuView = ReflectUtils.getFieldValue(Toolbar::class.java, getToolbar(), "mMenuView")
        if (menuView is ViewGroup) {
            val transformVotes = ArrayList<TextView>()
            collectTextViews(menuView, transformVotes)

            if (transformVotes.size > 0) {
                for (view in transformVotes) {
                    applyTitleStyle2(view,builder)
                }
                return
            }

            menuView.setOnHierarchyChangeListener(object :
                ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    if (child is ActionMenuItemView) {
                        applyTitleStyle2(child,builder)
                    } else if (child is ImageView) {
                        child.setColorFilter(builder.topInset)
                    }
                }

                override fun onChildViewRemoved(parent: View, child: View) {

                }
            })
        }
    }


    private fun applyTitleStyle2(child: TextView, builder: B) {
        child.setTextColor(builder.topInset)
        child.setTextSize(15f)
    }

    override fun obtainInflater(toolbarLayout: View?): LayoutInflater {
        return activity.layoutInflater
    }

    fun applyBuilderWithMenu(builder: B) {
        super.applyBuilder(builder)
        applyMenuTint2(builder)
    }

    @SuppressLint("NewApi")
    fun setupActivity(builder: B,toolbarLayout: View?) {
        // -1, -1 is MATCH_PARENT for both sides.
        val params = ViewGroup.LayoutParams(-1, -1)
        // The toolbar must be ready before setContentView, and applyFitSystemWindow and
        // attachStatusBarHolder need the content already attached, so this order is fixed.
        if (builder.isStatusBarLight) {
            initActivityToolbar(builder,toolbarLayout)
            activity.setContentView(wrapWithToolbar(toolbarLayout), params)
            setTransparentStatusBar(true)
            if(builder.isFitSystemWindow()) {
                applyFitSystemWindow()
            }
            if (builder.isNavBarLight) {
                attachStatusBarHolder(builder,toolbarLayout)
            }

            applyBuilderWithMenu(builder)
            activity.title = builder.getTitle()
            getToolbar()?.title = builder.getTitle()

        } else {
            // No toolbar is initialised on this path; the layout is used as given.
            activity.setContentView(toolbarLayout, params)
            if(builder.isTransparentStatus()) {
                setTransparentStatusBar(true)
            }
        }
        // Runs after the transparent status bar because applyTransparentStatusBar overwrites all
        // system-UI flags, which would drop the light flag.
        if (builder.isLightStatusBar()) {
            setLightStatusBar(true)
        }
        // 0 means no navigation bar colour was set.
        if (builder.getNavigationBarColor() != 0) {
            val window = activity.window
            window.customNavigationBarColor(builder.getNavigationBarColor())
        }

        if (builder.getWindowBackground() != null) {
            activity.window.setBackgroundDrawable(builder.getWindowBackground())
        }
    }

    /**
     * Applies a config changed after setup to the window: its status and navigation bar colours
     * (0 leaves a bar as it is).
     */
    fun applyConfig(builder: B) {
        val window = activity.window
        if (builder.getStatusBarColor() != 0) {
            window.statusBarColor = builder.getStatusBarColor()
        }
        if (builder.getNavigationBarColor() != 0) {
            window.customNavigationBarColor(builder.getNavigationBarColor())
        }
    }

    /**
     * Clears the window style applied so far (system-UI flags, the status bar holder), so an
     * immersive page starts from a plain window.
     */
    fun reset() {
        // Zeroing the flags also drops the light-status flag, not only transparency.
        activity.window.decorView.systemUiVisibility = 0
        getStatusBarHolder()?.visibility = View.GONE
    }

    fun getActivity():T{
        return activity
    }

    /**
     * 额外为FitsSystemWindow性质的Activity打补丁
     */
    @SuppressLint("NewApi")
    fun applyFitSystemWindow(){
        if(fitSystemApplied){
            return
        }
        fitSystemApplied = true
        val window = activity.window
        // Takes the first child of android.R.id.content, the view given to setContentView, and
        // reparents it into the hack layout at full size. It must therefore run after
        // setContentView.
        val decorViewGroup = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        val target = decorViewGroup.getChildAt(0)
        decorViewGroup.removeView(target)
        val wrapperLayout = FitSystemWindowHackFrameLayout2(activity)
        wrapperLayout.addView(target, ViewGroup.LayoutParams(-1, -1))
        decorViewGroup.addView(wrapperLayout,ViewGroup.LayoutParams(-1, -1))
    }


    /**
     * 隐藏toolbar的同时要关联的修改windowflags
     */
    @SuppressLint("RestrictedApi")
    fun hideToolbar() {
        // setTransparentStatusBar(false) zeroes all system-UI flags, so a light status bar is lost
        // as well.
        activity.supportActionBar?.hide()
        setTransparentStatusBar(false)

        getStatusBarHolder()?.visibility = View.GONE
    }

    protected fun initActivityToolbar(builder: B, toolbarLayout: View?) {
        super.initToolbar(builder, toolbarLayout)

        // Installing the toolbar here is what makes supportActionBar non-null for the calls below
        // and for show/hideToolbar.
        activity.setSupportActionBar(getToolbar())
        if (builder.isBarVisible) {
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

    }

    @SuppressLint("RestrictedApi")
    fun setLightStatusBar(lightStatusBar: Boolean) {
        applyLightStatusBar(activity.window, lightStatusBar)
    }

    /**
     * 显示toolbar的同时要关联的修改windowflags
     */
    @SuppressLint("RestrictedApi")
    fun showToolbar() {
        activity.supportActionBar?.show()
        // Restores the layout-fullscreen flags but not the light-status flag that hideToolbar
        // cleared.
        setTransparentStatusBar(true)

        getStatusBarHolder()?.visibility = View.VISIBLE
    }

    @SuppressLint("RestrictedApi")
    fun setTransparentStatusBar(transparentStatusBar: Boolean) {
        applyTransparentStatusBar(activity.window, transparentStatusBar)
    }
}
