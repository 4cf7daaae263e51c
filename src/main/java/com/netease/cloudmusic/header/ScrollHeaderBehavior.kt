/*
 * Lets an AppBarLayout stretch below its rest position by up to maxOffset pixels when the
 * scrolling content is already at its top, then springs it back. onNestedPreScroll routes vertical
 * scrolls into doScroll, which moves the positive offset and reports each change to
 * revertAnimationCallback. onStopNestedScroll then animates the offset back to zero through the
 * same setter. Negative offsets, where the bar collapses, are left to the AppBarLayout.Behavior
 * superclass, and onLayoutChild clamps the offset to the range from minus the total scroll range
 * up to maxOffset.
 */
package com.netease.cloudmusic.header

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.math.MathUtils
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.commonui.CommonUiStyleable
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ScreenUtils
import kotlin.math.min

class ScrollHeaderBehavior : AppBarLayout.Behavior, INoProguard {
    private var animating = false
    var revertAnimationCallback: ((offset: Int, maxOffset: Int) -> Unit)? = null
    var maxOffset = ScreenUtils.dpToPx(100f)

    constructor() {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context!!.obtainStyledAttributes(attrs, CommonUiStyleable.ScrollHeaderBehavior)
        // When the attribute is absent this keeps the 100 dp default.
        maxOffset = ta.getDimensionPixelSize(CommonUiStyleable.ScrollHeaderBehavior_maxOffset, maxOffset)
        ta.recycle()
    }

    private val animator: ValueAnimator by lazy {
        ValueAnimator().apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                animating = true
                setTopAndBottomOffset(animation.animatedValue as Int)
                revertAnimationCallback?.invoke(topAndBottomOffset, maxOffset)
                animating = false
            }
        }
    }

    private fun doScroll(dy: Int): Int {
        val to = topAndBottomOffset
        // Only offsets in 0..maxOffset are handled here; for collapsed offsets nothing is consumed
        // and the superclass scrolls instead.
        if (to < 0 || maxOffset < to) {
            return 0
        }
        val offset: Int
        if (dy > 0) {
            // Scrolling up shrinks the stretch toward zero: with offset 40 and dy 100, 40 is
            // consumed and the offset becomes 0.
            offset = min(dy, to)
            setTopAndBottomOffset(to - offset)
            revertAnimationCallback?.invoke(topAndBottomOffset, maxOffset)
            return offset
        } else {
            // Pulling down grows the stretch up to maxOffset: with offset 80, maxOffset 100 and dy
            // -50, only 20 is consumed.
            offset = min(-dy, maxOffset - to)
            setTopAndBottomOffset(to + offset)
            revertAnimationCallback?.invoke(topAndBottomOffset, maxOffset)
            return offset
        }
    }

    private fun startRevertAnimIfNeeded() {
        val topAndBottomOffset = topAndBottomOffset
        if (topAndBottomOffset > 0) {
            animator.setIntValues(topAndBottomOffset, 0)
            // Duration scales with the remaining stretch, 300 ms for a full maxOffset, so an
            // offset of 50 out of 100 takes 150 ms.
            animator.duration = (topAndBottomOffset * 300f / maxOffset).toLong()
            animator.start()
        }
    }

    override fun setTopAndBottomOffset(offset: Int): Boolean {
        if (!animating) {
            // Any offset change not made by the animator, such as a drag, stops a running
            // spring-back.
            animator.cancel()
        }
        return super.setTopAndBottomOffset(offset)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        val result = super.onLayoutChild(parent, abl, layoutDirection)
        setTopAndBottomOffset(MathUtils.clamp(topAndBottomOffset,
                -abl.totalScrollRange, maxOffset))
        return result
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout,
                                   target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (dy != 0) {
            val topAndBottomOffset = topAndBottomOffset
            val maxOffset = maxOffset
            if (dy > 0) {
                if (topAndBottomOffset > 0) {
                    consumed[1] = doScroll(dy)
                }
            } else {
                val noScroll = !target.canScrollVertically(-1)
                if (noScroll) {
                    consumed[1] = doScroll(dy)
                    // Nothing consumed while pulling down means the stretch is already at
                    // maxOffset. A fling is then stopped so it does not keep pushing against the
                    // full stretch.
                    if (topAndBottomOffset in 0..maxOffset &&
                            consumed[1] == 0 && type == ViewCompat.TYPE_NON_TOUCH
                            && target is NestedScrollingChild2) {
                        target.stopNestedScroll(type)
                    }
                }
            }
            if (consumed[1] != 0) {
                return
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        startRevertAnimIfNeeded()
        ClickTracker.track(target)
    }
}
