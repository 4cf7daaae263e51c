/*
 * Extends SwipeRefreshLayout with a progress color taken from a theme attribute. After inflation
 * it walks its view tree and keeps a ScrollChecker for each view the factory recognises. It only
 * intercepts a drag once vertical movement passes the touch slop and no checker says its view can
 * still scroll. When disableTouchWhileRefreshing is set, it takes every touch while a refresh is
 * running.
 */
package com.netease.cloudmusic.ui.swipelayout

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.netease.cloudmusic.commonui.ThemeIds
import com.netease.cloudmusic.ui.swipelayout.scroll.ScrollChecker
import com.netease.cloudmusic.ui.swipelayout.scroll.ScrollCheckerFactory
import kotlin.math.abs

/**
 * SwipeRefreshLayout类
 */
open class CommonSwipeRefreshLayout constructor(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    private var refreshListener: OnRefreshListener? = null
    private var scrollToTopList: ScrollToTopAble? = null
    var disableTouchWhileRefreshing = false

    private var lastRawX = 0f
    private var lastRawY = 0f

    private val scrollCheckers = mutableListOf<ScrollChecker<out View>>()

    init {
        val value = TypedValue()
        // The resolved attribute's data is used directly as the color.
        context.theme.resolveAttribute(ThemeIds.styleId, value, true)
        setColorSchemeColors(value.data)

    }

    /**
     * 遍历View树创建滑动检测器
     */
    private fun collectScrollCheckers(view: View, factory: ScrollCheckerFactory) {
        // The layout itself is offered to the factory too, and children are visited depth-first,
        // so nested views are found at any depth.
        factory.createChecker(view)?.let {
            scrollCheckers.add(it)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collectScrollCheckers(view.getChildAt(i), factory)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Checkers are collected only here, so views added after inflation get none.
        collectScrollCheckers(this, ScrollCheckerFactory())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true intercepts every event, so children receive no touches while refreshing.
        if (isRefreshing && disableTouchWhileRefreshing) return true
        var intercepted = false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = ev.rawX
                lastRawY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - lastRawX
                val dy = ev.rawY - lastRawY
                // Only vertical movement past the touch slop since the down event is
                // considered; the horizontal delta is passed to the checkers.
                if (abs(dy) > ViewConfiguration.get(context).scaledTouchSlop) {
                    // 没有任何子View还能滑动时才允许拦截
                    intercepted = scrollCheckers.firstOrNull { it.canScroll(dx, dy) } == null
                }

            }
            MotionEvent.ACTION_UP -> {

            }
        }
        // super is evaluated first, so it sees every event even when the result is dropped. Both
        // must agree to intercept. For example, a 30px downward drag over a WebView that is
        // scrolled down makes its checker return true, so intercepted stays false and the WebView
        // keeps the gesture.
        return super.onInterceptTouchEvent(ev) && intercepted
    }

    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        super.setOnRefreshListener(listener)
        refreshListener = listener
    }

    open fun setScrollToTopAble(scrollToTopList: ScrollToTopAble?) {
        this.scrollToTopList = scrollToTopList
    }

    companion object
}
