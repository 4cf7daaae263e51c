/*
 * Builds and styles an AppCompat Toolbar for a host. initToolbar finds the bar in a layout or
 * inflates one and routes click and long-click to the host. wrapWithToolbar places the bar above
 * the content, and attachStatusBarHolder inserts a holder view before it. applyBuilder colours
 * icons, titles, background and menu. State is the toolbar and the holder, both null until those
 * calls set them; applyBuilder skips any part whose view is still null.
 */
package com.netease.cloudmusic.navbar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.ui.StatusBarHolderView
import com.netease.cloudmusic.utils.DrawableTintUtils
import com.netease.cloudmusic.utils.ReflectUtils
import com.netease.cloudmusic.utils.ViewHelper

/**
 * 提供toolbar的基本功能
 * */
abstract class ToolbarDelegate<T: ToolbarListener,B: BarStyle<T>> {
    private var toolbar: Toolbar? = null
    private var statusBarHolder: StatusBarHolderView? = null


    /**
     * Tints every menu icon with extraHeight, with no transparent check, unlike the navigation
     * icon. Text views already under mMenuView get topInset at 15sp, and then no listener is
     * installed. If there are none yet, a listener styles action items as they are added, then
     * lets navBarTint override their colour when set. The listener sees only direct children of
     * mMenuView.
     */
    private fun applyMenuTint(builder: B) {
        // 在为actionItem上色，我们先计算可能的位置，如果menuView还没有绘制出来，就监听后续动作
        // 无论如何，我们一定要考虑menu是否绘制了
        val menu = toolbar?.menu
        if (menu != null) {
            val size = menu.size()
            for (i in 0 until size) {
                val item = menu.getItem(i)
                item.icon?.let {
                    DrawableTintUtils.tintDrawable(it, builder.extraHeight)
                }
            }
        }

        val menuView = ReflectUtils.getFieldValue(Toolbar::class.java, toolbar, "mMenuView")
        if (menuView is ViewGroup) {
            val transformVotes = ArrayList<TextView>()
            collectTextViews(menuView, transformVotes)

            if (transformVotes.size > 0) {
                for (view in transformVotes) {
                    applyTitleStyle(view, builder)
                }
                return
            }

            menuView.setOnHierarchyChangeListener(object :
                ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    if (child is ActionMenuItemView) {
                        applyTitleStyle(child, builder)
                        applyTextColorList(child, builder)
                    } else if (child is ImageView) {
                        child.setColorFilter(builder.topInset)
                    }
                }

                override fun onChildViewRemoved(parent: View, child: View) {

                }
            })
        }
    }

    private fun applyTitleStyle(child: TextView, builder: B) {
        child.setTextColor(builder.topInset)
        child.setTextSize(15f)
    }

    private fun applyTextColorList(child: TextView, builder: B) {
        // 设置actionItem的文字色彩
        if (builder.navBarTint != null) {
            child.setTextColor(builder.navBarTint!!)
        }
    }

    /**
     * For example, a menu view holding an ActionMenuItemView and then a group with two TextViews
     * yields those three views in that order.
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
     * Returns the view for setContentView. A toolbar that already has a parent stays where it is.
     * A vertical LinearLayout gets the toolbar as its first child. Anything else, null included,
     * goes into a new vertical LinearLayout below the toolbar at full size.
     */
    protected fun wrapWithToolbar(content: View?): View? {
        if (toolbar?.parent != null) {
            return content
        }
        val landRoot = content
        if (landRoot is LinearLayout) {
            if (landRoot.orientation == LinearLayout.VERTICAL) {
                landRoot.addView(toolbar, 0)
                return landRoot
            }
        }

        val root = LinearLayout(content?.context ?: toolbar?.context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(toolbar)
        if (content != null) {
            root.addView(content, LinearLayout.LayoutParams(-1, -1))
        }
        return root
    }

    /**
     * A colour equal to Color.TRANSPARENT (0) keeps the toolbar's current value. The background is
     * always replaced, so a null barDrawable removes it. mutate() keeps the tint off other users
     * of the same icon drawable.
     */
    open fun applyBuilder(builder: B) {
        toolbar?.apply {
            if (builder.extraHeight != Color.TRANSPARENT) {
                val icon = navigationIcon
                if (icon != null) {
                    DrawableTintUtils.tintDrawable(icon.mutate(), builder.extraHeight)
                }
            }
            if (builder.topInset != Color.TRANSPARENT) {
                setTitleTextColor(builder.topInset)
            }

            if (builder.bottomInset != Color.TRANSPARENT) {
                setSubtitleTextColor(builder.bottomInset)
            }

            background = builder.barDrawable
        }
        statusBarHolder?.setBackgroundDrawable(builder.overlayDrawable)
        applyMenuTint(builder)
    }

    fun getStatusBarHolder(): StatusBarHolderView? {
        return statusBarHolder
    }

    fun getToolbar(): Toolbar? {
        return toolbar
    }

    /**
     * Takes the toolbar a host laid out itself (a base activity that builds its own), so the
     * helpers act on that one.
     */
    fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }

    protected fun attachStatusBarHolder(args: B, toolbarLayout: View?) {
        val holderId = args.statusBarHolderId
        // The holder is looked up by statusBarHolderId first and created only when absent. A
        // holder that already has a parent stays put, since adding it again would throw.
        statusBarHolder = toolbarLayout?.findViewById(holderId)
        if (statusBarHolder == null) {
            statusBarHolder = StatusBarHolderView(toolbarLayout?.context)
            statusBarHolder!!.id = holderId
        }
        if(statusBarHolder!!.parent != null){
            return
        }

        // Needs the toolbar attached. The holder goes in at the toolbar's index, just before it,
        // so in a vertical LinearLayout it sits above it. If the toolbar is not found, index 0 is
        // used.
        toolbar?.let { toolbar ->
            val parent = toolbar.parent as ViewGroup
            var idx = 0
            for (i in 0..parent.childCount) {
                if (parent.getChildAt(i) == toolbar) {
                    idx = i
                    break
                }
            }
            parent.addView(statusBarHolder, idx)

            // RelativeLayout and ConstraintLayout children overlap unless positioned, so the
            // toolbar is anchored below the holder's id. ConstraintLayout also pins the holder to
            // the parent's top and sides and drops the toolbar's top-to-parent link.
            if (parent is RelativeLayout) {
                val lp = toolbar.layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.BELOW, holderId)
            } else if (parent is ConstraintLayout) {

                val lp = statusBarHolder!!.layoutParams as ConstraintLayout.LayoutParams
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID

                val lpToolbar = toolbar.layoutParams as ConstraintLayout.LayoutParams
                lpToolbar.topToBottom = holderId
                lpToolbar.topToTop = ConstraintLayout.LayoutParams.UNSET
            } else if (parent is FrameLayout) {
                // A FrameLayout stacks children, so the toolbar is pushed down by a margin. The
                // margin is first the context's status bar height, then, after the first layout,
                // the height measured for the toolbar; the listener then removes itself.
                val lp = statusBarHolder!!.layoutParams as FrameLayout.LayoutParams
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT
                lp.height = FrameLayout.LayoutParams.WRAP_CONTENT
                val lpToolbar = toolbar.layoutParams as FrameLayout.LayoutParams
                lpToolbar.topMargin = ViewHelper.getStatusBarHeight(toolbar.context)
                toolbar.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // A dead ViewTreeObserver throws when used, hence the isAlive check.
                        if (toolbar.viewTreeObserver.isAlive) {
                            lpToolbar.topMargin = ViewHelper.getViewStatusBarHeight(toolbar)
                            toolbar.requestLayout()
                            toolbar.viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                        }
                    }
                })
            }
        }
    }

    /**
     * barColor is used as the view id and toolbarLayout as the layout resource. An inflated bar
     * has no parent until wrapWithToolbar or the caller attaches it.
     */
    protected open fun initToolbar(builder: B, toolbarLayout: View?) {
        // 先在布局中查找toolbar，找不到则动态inflate
        toolbar = toolbarLayout?.findViewById(builder.barColor)
        if (toolbar == null) {
            toolbar = obtainInflater(toolbarLayout).inflate(
                builder.toolbarLayout,
                null
            ) as Toolbar
        }

        toolbar?.let { toolbar ->
            toolbar.setOnClickListener(object : View.OnClickListener {
                // The toolbar is read at click time, so after setToolbar the host receives the
                // current one.
                override fun onClick(v: View) {
                    ClickTracker.onClickStart(v)
                    builder.host.onToolbarClick(getToolbar()!!)
                    ClickTracker.onClickEnd(v)
                }
            })
        }

        // set overlay color
        if (builder.isBarVisible) {
            if (builder.overlayEnabled) {
                toolbar?.setNavigationIcon(builder.darkColor)
            } else {
                toolbar?.setNavigationIcon(builder.lightColor)
            }

            // set onIconLongClick
            (ReflectUtils.getFieldValue(
                Toolbar::class.java,
                toolbar,
                "mNavButtonView"
            ) as View?)?.setOnLongClickListener {
                // Returning true consumes the long click, so no click follows it.
                builder.host.onIconLongClick(it)
                true
            }
        }
    }

    /**
     * Called by initToolbar only when the layout holds no toolbar.
     */
    protected abstract fun obtainInflater(toolbarLayout: View?): LayoutInflater
}
