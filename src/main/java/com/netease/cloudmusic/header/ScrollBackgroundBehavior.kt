/*
 * Keeps a background view in step with an AppBarLayout that can be pulled down past its rest
 * position. During measure it copies the stretch limit from a ScrollHeaderBehavior found among its
 * dependencies and pads its top by that much. At layout it shifts itself up by the same amount.
 * Whenever the app bar moves, it follows the bar's top and enlarges its first child while the bar
 * is pulled down.
 */
package com.netease.cloudmusic.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.behavior.ViewOffsetBehavior
import com.netease.cloudmusic.utils.ScreenUtils
import kotlin.math.max
import kotlin.math.min

class ScrollBackgroundBehavior : ViewOffsetBehavior<View>, INoProguard {
    var maxOffset = ScreenUtils.dpToPx(100f)

    constructor()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private fun findFirstDependency(views: List<View>): ScrollHeaderBehavior? {
        for (i in views.indices) {
            val view = views[i]
            // Dependencies are siblings inside the CoordinatorLayout, so their layout params are
            // expected to be CoordinatorLayout.LayoutParams.
            val params = view.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior
            if (behavior is ScrollHeaderBehavior) {
                return behavior
            }
        }
        return null
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View,
                                        dependency: View): Boolean {
        val dependencyTop = dependency.top
        setTopAndBottomOffset(dependencyTop)
        if (child is ViewGroup && child.childCount > 0) {
            val target = child.getChildAt(0)
            if (dependencyTop > 0) {
                val translation = dependencyTop.toFloat()
                // The child was moved down by the offset above, so translating the inner view up
                // by the same amount pins its top where it was, while the scale below grows it
                // downward from its top edge.
                target.translationY = -translation

                target.pivotX = target.measuredWidth / 2f
                target.pivotY = 0f
                val range = target.measuredHeight.toFloat()
                val bound = Float.MAX_VALUE
                // Scale grows with the pull: an inner view 200 px tall with the bar 50 px down
                // gives (50 + 200) / 200 = 1.25.
                val scale = max(-bound, min(((translation + range) / range), bound))
                target.scaleX = scale
                target.scaleY = scale
            } else {
                target.translationY = 0f
                target.scaleX = 1f
                target.scaleY = 1f
            }
        }
        return false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        child.translationY = -maxOffset.toFloat()
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onMeasureChild(parent: CoordinatorLayout, child: View,
                                parentWidthMeasureSpec: Int, widthUsed: Int,
                                parentHeightMeasureSpec: Int, heightUsed: Int): Boolean {
        val dependencies = parent.getDependencies(child)
        val headerBehavior = findFirstDependency(dependencies)
        if (headerBehavior != null) {
            maxOffset = headerBehavior.maxOffset
        }
        child.setPadding(child.paddingLeft, maxOffset, child.paddingRight, child.paddingBottom)
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed)
    }
}
