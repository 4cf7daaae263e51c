/*
 * Lets registered inner RecyclerViews pass the vertical scroll they cannot consume to a paging
 * RecyclerView, then asks the snap helper to align the pager. setTargetView must be called before
 * nested scrolling begins, because these callbacks use targetView directly. Within a gesture,
 * accept resets the state, onNestedScroll moves the pager and records the distance,
 * onNestedPreScroll takes that distance back first when the finger reverses, and stop snaps if the
 * pager moved.
 */
package com.netease.cloudmusic.live.demo.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.utils.ScreenUtils;
import com.netease.cloudmusic.widget.snap.PagingSnapHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PagedConstraintLayout extends ConstraintLayout implements ScrollTargetHost {

    public final PagingSnapHelper pagingHelper = new PagingSnapHelper();
    public RecyclerView targetView;
    /**
     * Net pixels this layout has scrolled the pager during the current gesture. It is the amount
     * onNestedPreScroll may return to the inner list's control.
     */
    private int accumulatedScroll;
    private View nestedChild;
    /**
     * Set on accept and cleared once the inner list consumes scroll; it gates both pager scrolling
     * and fling forwarding.
     */
    private boolean nestedScrollActive = false;
    /**
     * Records that the pager moved during this gesture, so a snap is needed when the gesture
     * stops.
     */
    private boolean pendingSnap = false;
    private Set<Integer> innerViewIds = new HashSet<>();

    private List<OnTouchListener> touchListeners = new ArrayList<>();

    public PagedConstraintLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Each listener sees the event, because |= does not short-circuit. If any listener returns
        // true, the children never receive the event.
        for(OnTouchListener listener:touchListeners){
            handled |= listener.onTouch(this, event);
        }
       return handled || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (nestedScrollActive) {
            // Velocities are truncated to int, and the snap helper's result tells the caller
            // whether the fling was handled.
            return pagingHelper.onFling((int) velocityX, (int) velocityY);
        }
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        int delta = 0;
        // This applies only when dy points back toward zero. For example, with 80 accumulated and
        // dy of -30, the pager scrolls -30, 50 remains and all of dy is consumed.
        if (accumulatedScroll > 0 && dy < 0 || accumulatedScroll < 0 && dy > 0) {
            if (Math.abs(accumulatedScroll) > Math.abs(dy)) {
                delta = dy;
                accumulatedScroll += dy;
                consumed[1] = delta;
            } else {
                // Overshoot case, e.g. accumulated 20 and dy -50: the pager scrolls -20 and the
                // consumed value is recorded as that same -20.
                int previousAccu = accumulatedScroll;
                delta = -previousAccu;
                accumulatedScroll = 0;
                // The remainder, -30 in that example, is left for the inner list.
                consumed[1] = delta;
            }
        } else {
            delta = 0;
        }
        if (delta != 0) {
            targetView.scrollBy(0, delta);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Once the inner list scrolls on its own, the pager stops taking part until the next
        // accepted gesture.
        if (dyConsumed != 0) {
            nestedScrollActive = false;
        }
        if (nestedScrollActive && target == nestedChild) {
            if (dyUnconsumed != 0) {
                accumulatedScroll += dyUnconsumed;
                targetView.scrollBy(0, dyUnconsumed);
                pendingSnap = true;
            }
        }

        if (dyUnconsumed > 100) {
            Log.d("ListenPager", "goes wrong");
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        nestedChild = target;
        nestedScrollActive = true;
        pendingSnap = false;
        accumulatedScroll = 0;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (target != null && innerViewIds.contains(target.getId()) && target instanceof RecyclerView) {
            boolean isLandscape = ScreenUtils.isContextLandscape(getContext());
            boolean isDragging = targetView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
            // Take over nested scrolling from registered inner lists only in portrait while the pager is idle
            if (!isLandscape && !isDragging) {
                return true;
            }
        }
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        if (child == nestedChild) {
            nestedChild = null;
            // Skipped while the pager is not idle, for example while a fling started in
            // onNestedFling is still running.
            if (pendingSnap && targetView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                pagingHelper.snapToTargetExistingView();
            }
        }
    }

    public void setInnerViewId(int id) {
        // Ids collect in a set, so repeats are ignored, and none are ever removed.
        innerViewIds.add(id);
    }

    @Override
    public void setTargetView(RecyclerView view) {
        targetView = view;
        pagingHelper.attachToRecyclerView(view);
        pagingHelper.setSpeedFactor(3.5f);
    }
}
