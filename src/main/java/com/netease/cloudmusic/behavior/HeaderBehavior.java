/*
 * Drives a collapsible header from the nested scrolls of a sibling scrolling view. Scroll deltas
 * become a top offset clamped between -height + headerPadding and maxTopOffset. Each applied
 * change notifies dependent views through the CoordinatorLayout and reports progress to the
 * listener. When a touch scroll stops with the header pulled below its rest position, a 300 ms
 * animator eases the offset back to 0, and the next vertical nested scroll cancels that animation.
 */
package com.netease.cloudmusic.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.ViewCompat;

import com.netease.cloudmusic.commonui.CommonUiStyleable;
import com.netease.cloudmusic.tracker.click.ClickTracker;

public class HeaderBehavior extends ViewOffsetBehavior<View> {
    /**
     * Optional; when null, progress reporting is skipped.
     */
    private OffsetChangeListener offsetListener;
    /**
     * Created lazily by settleHeader and reused across settles.
     */
    private ValueAnimator offsetAnimator;

    private int initialOffset = -1;
    private int savedOffset = -1;
    /**
     * How far, in pixels, the header may be pulled down past its rest position.
     */
    private int maxTopOffset;
    /**
     * Height left visible when the header is fully collapsed.
     */
    private int headerPadding;

    public HeaderBehavior() {
    }

    public int getMaxTopOffset() {
        return maxTopOffset;
    }

    /**
     * Example: a header height of 600 and padding of 150 give -450, which leaves 150 px of the
     * header showing.
     */
    int getMinOffset(View child) {
        return -child.getHeight() + headerPadding;
    }

    public int getHeaderPadding() {
        return headerPadding;
    }

    /**
     * Scrolling up by dy lowers the offset by dy; the return value is the number of pixels
     * consumed.
     */
    int applyScroll(View child, int dy, int maxTopOffset) {
        return setClampedTopAndBottomOffset(getTopAndBottomOffset() - dy, getMinOffset(child), maxTopOffset, child);
    }

    /**
     * When the current offset is already above max, nothing moves and 0 is returned. This happens
     * during a fling, where max is 0 but the header is pulled down.
     */
    int setClampedTopAndBottomOffset(int offset, int min, int max, View child) {
        int current = getTopAndBottomOffset();
        int consumed = 0;
        if (current <= max) {
            offset = MathUtils.clamp(offset, min, max);
            if (current != offset) {
                setTopAndBottomOffset(offset);
                ((CoordinatorLayout) child.getParent()).dispatchDependentViewsChanged(child);
                // Consumed is positive when moving up: going from 0 to -30 consumes 30.
                consumed = current - offset;
                if (offsetListener != null) {
                    // dirty is how far the header has collapsed, ignoring any downward pull. The
                    // ratio runs from 1 when expanded to 0 when collapsed: offset -225 with height
                    // 600 and padding 150 gives 225/450, so ratio 0.5.
                    int dirty = Math.max(0, -offset);
                    int dirtyMax = child.getHeight() - headerPadding;
                    offsetListener.onOffsetChanged(dirty, dirtyMax, 1.0f - 1.0f * dirty / dirtyMax, offset, child.getHeight());
                }
                log("newOffset: %s, header height: %s", offset, child.getHeight());
            }
        }
        return consumed;
    }

    public void settleHeader(final View child) {
        // Only a header pulled below its rest position (top above 0) is settled.
        if (child.getTop() <= 0) {
            return;
        }

        int top = getTopAndBottomOffset();
        // Already at rest, so any running settle is stopped and nothing new starts.
        if (top == 0) {
            if (offsetAnimator != null && offsetAnimator.isRunning()) {
                offsetAnimator.cancel();
            }
            return;
        }

        if (offsetAnimator == null) {
            offsetAnimator = new ValueAnimator();
            offsetAnimator.setInterpolator(new DecelerateInterpolator());
            offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame goes through the clamped setter, so listeners and dependent views
                    // follow the animation.
                    setClampedTopAndBottomOffset(
                            (int) animation.getAnimatedValue(), getMinOffset(child), getMaxTopOffset(), child);
                }
            });
        } else {
            offsetAnimator.cancel();
        }
        // Eases from the current offset to 0 over 300 ms; the cancel above means each settle
        // restarts from the present offset.
        offsetAnimator.setDuration(300);
        offsetAnimator.setIntValues(top, 0);
        offsetAnimator.start();
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy != 0) {
            if (dy > 0) {
                // An upward fling while the header is at or below rest is consumed whole without
                // moving the header, so neither the header nor the target scrolls from it.
                if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() >= 0) {
                    consumed[1] = dy;
                } else {
                    // Otherwise the header collapses first, and only the remainder reaches the
                    // target.
                    consumed[1] = applyScroll(child, dy, getMaxTopOffset());
                }
            } else if (!target.canScrollVertically(-1)) {
                // Flings may expand only to offset 0; touch drags may pull further, up to
                // maxTopOffset.
                consumed[1] = applyScroll(child, dy, type == ViewCompat.TYPE_NON_TOUCH ?
                        0 : getMaxTopOffset());

                // A fling that moves nothing has hit its limit, so the target's nested fling is
                // stopped.
                if (consumed[1] == 0 && type == ViewCompat.TYPE_NON_TOUCH) {
                    //惯性滚动到底时，停止后续滚动
                    if (target instanceof NestedScrollingChild2) {
                        ((NestedScrollingChild2) target).stopNestedScroll(type);
                    }
                }
            }
        }

        log("onNestedPreScroll dy: %s, scrollDown: %s, consumed[1]: %s, type: %s",
                dy, dy < 0 ? "true" : "false", "" + consumed[1], getScrollTypeName(type));
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Accepts only vertical nested scrolls, and cancels any settle animation so the new scroll
        // takes over.
        boolean started = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        if (started && offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        log("onStartNestedScroll type: %s", getScrollTypeName(type));
        return started;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Only a touch stop settles the header; the end of a fling leaves the offset as it is.
        if (type == ViewCompat.TYPE_TOUCH) {
            settleHeader(child);
        }
        log("onStopNestedScroll type: %s", getScrollTypeName(type));
        // Runs after every stop, whether from touch or fling.
        ClickTracker.onScrollStop(target);
    }

    public HeaderBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, CommonUiStyleable.headerBehaviorAttrs);
        // Both values default to 0 when absent: the header can then collapse fully and cannot be
        // pulled past rest.
        headerPadding = a.getDimensionPixelSize(CommonUiStyleable.headerBehaviorHeaderPadding, 0);
        maxTopOffset = a.getDimensionPixelSize(CommonUiStyleable.headerBehaviorMaxTopOffset, 0);
        a.recycle();
    }

    private String getScrollTypeName(int type) {
        return type == ViewCompat.TYPE_TOUCH ? "TYPE_TOUCH" : "TYPE_NON_TOUCH";
    }

    // 调试日志，不输出
    private void log(String format, Object... args) {
    }
}
