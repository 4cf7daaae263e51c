/*
 * Sizes, lays out and animates a background view behind the HeaderBehavior header. Measuring sets
 * the background's height to the header's max top offset, plus either the header height or a fixed
 * XML height, plus extraOffset, and sizes its children to match. Without a fixed height, layout
 * pins the background's bottom to the header's bottom and each header change moves it along. On
 * every change its children get a half-speed parallax translation and a zoom once the header is
 * pulled below top 0.
 */
package com.netease.cloudmusic.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

import com.netease.cloudmusic.commonui.CommonUiStyleable;

import java.util.List;

public class HeaderBackgroundBehavior extends ViewOffsetBehavior<View> {
    //背景图底部预留的空间
    private int extraOffset;

    /**
     * Reused by every custom layout pass instead of allocating a new Rect each time.
     */
    private final Rect bounds = new Rect();

    /**
     * Header max top offset captured on the first resize, -1 until then; it is the base for the
     * non-fixed parallax translation.
     */
    private int initialOffset = -1;

    /**
     * Pixel height read from XML; -1 means no fixed height, so the header's measured height is
     * used instead.
     */
    private int fixedHeight = -1;

    private boolean hasFixedHeight() {
        return fixedHeight != -1;
    }

    public HeaderBackgroundBehavior() {
    }

    View findHeaderView(List<View> dependencies) {
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            View dependentView = dependencies.get(i);
            if (((CoordinatorLayout.LayoutParams) dependentView.getLayoutParams()).getBehavior() instanceof HeaderBehavior) {
                return dependentView;
            }
        }
        return null;
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View headerView = findHeaderView(parent.getDependencies(child));
        // Falls back to the default layout when there is no header or a fixed height is set.
        if (headerView == null || hasFixedHeight()) {
            super.layoutChild(parent, child, layoutDirection);
        } else {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            // The bottom is the header's bottom plus extraOffset, and the top is the measured
            // height above that edge, so the view extends up behind the header. Example: header
            // bottom 600, measured height 900, no margins and extraOffset 0 give top -300 and
            // bottom 600.
            bounds.set(
                    parent.getPaddingLeft() + params.leftMargin,
                    headerView.getBottom() - params.bottomMargin - child.getMeasuredHeight() + params.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - params.rightMargin,
                    headerView.getBottom() - params.bottomMargin + extraOffset);

            child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior() instanceof HeaderBehavior;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (!hasFixedHeight()) {
            // Shifts the view by the gap between its bottom and the header's bottom plus
            // extraOffset, which re-aligns the two after each header move.
            ViewCompat.offsetTopAndBottom(child, dependency.getBottom() - child.getBottom() + extraOffset);
        }

        // A child that is not a ViewGroup gives a count of 0, so the loop is skipped.
        int childCount = child instanceof ViewGroup ? ((ViewGroup) child).getChildCount() : 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = ((ViewGroup) child).getChildAt(i);
            int childHeight = childAt.getMeasuredHeight();
            // Scale is (top + h) / h, clamped to at least 1. A header top of 100 over a 400 px
            // child gives 500/400 = 1.25, while a negative top (header scrolled up) keeps the
            // scale at 1.
            float scale = MathUtils.clamp((dependency.getTop() * 1f + childHeight) / childHeight, 1, Integer.MAX_VALUE);
            if (hasFixedHeight()) {
                // Fixed mode: children drift down by half the downward pull, so top 100 gives 50,
                // and stay put while top is 0 or less.
                childAt.setTranslationY(dependency.getTop() > 0 ? dependency.getTop() / 2f : 0);
            } else {
                // Otherwise the base is initialOffset plus extraOffset, and children move by half
                // the header's upward travel. Example: initialOffset 200, extraOffset 0 and top
                // -100 give 250.
                childAt.setTranslationY(initialOffset + extraOffset + (-dependency.getTop()) / 2f);
            }
            childAt.setScaleX(scale);
            childAt.setScaleY(scale);
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        View headerView = findHeaderView(parent.getDependencies(child));
        if (headerView != null) {
            HeaderBehavior behavior = (HeaderBehavior) ((CoordinatorLayout.LayoutParams) headerView.getLayoutParams()).getBehavior();
            if (behavior == null) {
                return false;
            }
            int behaviorMaxTopOffset = behavior.getMaxTopOffset();
            // Example: a max top offset of 200, a measured header of 600 and extraOffset 40 give
            // 840.
            int newHeight = behaviorMaxTopOffset + (hasFixedHeight() ? fixedHeight : headerView.getMeasuredHeight()) + extraOffset;
            // Params are written only when the height changes, so later measure passes with the
            // same result skip the child updates.
            if (newHeight != child.getLayoutParams().height) {
                child.getLayoutParams().height = newHeight;
                if (child instanceof ViewGroup) {
                    // Captured once; later changes to the max top offset do not update it.
                    if (initialOffset == -1) {
                        initialOffset = behaviorMaxTopOffset;
                    }
                    int childCount = ((ViewGroup) child).getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = ((ViewGroup) child).getChildAt(i);
                        ViewGroup.LayoutParams childLayoutParams = childAt.getLayoutParams();
                        // Each child fills the width and gets the fixed height or the header
                        // height, plus extraOffset.
                        childLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        if (hasFixedHeight()) {
                            childLayoutParams.height = fixedHeight + extraOffset;
                        } else {
                            childLayoutParams.height = headerView.getMeasuredHeight() + extraOffset;
                            //初始设置Y轴偏移
                            childAt.setTranslationY(behaviorMaxTopOffset + extraOffset);
                        }
                    }
                }
            }
        }
        // Always returns false, so CoordinatorLayout still measures the child, now with the
        // updated layout params.
        return false;
    }

    public HeaderBackgroundBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, CommonUiStyleable.headerBackgroundBehaviorAttrs);
        // Defaults to -1 (no fixed height) when the attribute is absent.
        fixedHeight = a.getDimensionPixelSize(CommonUiStyleable.headerBackgroundBehaviorFixedHeight, -1);
        a.recycle();
    }
}
