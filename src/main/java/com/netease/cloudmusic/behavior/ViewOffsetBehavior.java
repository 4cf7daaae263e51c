/*
 * CoordinatorLayout behavior that first lays out the child, then keeps top/bottom and left/right
 * offsets on it through a ViewOffsetHelper created at the first layout. Offsets set before that
 * layout are stored as pending values and applied once the helper exists; until then the setters
 * return false and the getters report 0.
 */
package com.netease.cloudmusic.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Base of the header behaviours: lays the child out as the CoordinatorLayout would and keeps a top
 * and left offset on it through {@link ViewOffsetHelper}, applied again after every layout. An
 * offset set before the first layout is kept until then.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private ViewOffsetHelper viewOffsetHelper;
    private int pendingTopAndBottomOffset;
    private int pendingLeftAndRightOffset;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // Layout runs before onViewLayout, so the helper sees the child's freshly laid-out
        // position.
        layoutChild(parent, child, layoutDirection);
        if (viewOffsetHelper == null) {
            // One helper is created, bound to the child of the first layout.
            viewOffsetHelper = new ViewOffsetHelper(child);
        }
        viewOffsetHelper.onViewLayout();
        // Zero is treated as no pending offset, so a pending 0 is simply not applied; each pending
        // value is used once, then cleared.
        if (pendingTopAndBottomOffset != 0) {
            viewOffsetHelper.setTopAndBottomOffset(pendingTopAndBottomOffset);
            pendingTopAndBottomOffset = 0;
        }
        if (pendingLeftAndRightOffset != 0) {
            viewOffsetHelper.setLeftAndRightOffset(pendingLeftAndRightOffset);
            pendingLeftAndRightOffset = 0;
        }
        return true;
    }

    /**
     * Subclasses override this to place the child differently; the default is the parent's normal
     * layout.
     */
    protected void layoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (viewOffsetHelper != null) {
            return viewOffsetHelper.setTopAndBottomOffset(offset);
        }
        // Before the first layout the value is only stored; a later call replaces it. Example: -50
        // set now moves the child up 50 pixels at its first layout.
        pendingTopAndBottomOffset = offset;
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (viewOffsetHelper != null) {
            return viewOffsetHelper.setLeftAndRightOffset(offset);
        }
        pendingLeftAndRightOffset = offset;
        return false;
    }

    public int getTopAndBottomOffset() {
        // Reports 0 before the first layout even when an offset is pending.
        return viewOffsetHelper != null ? viewOffsetHelper.getTopAndBottomOffset() : 0;
    }

    public int getLeftAndRightOffset() {
        return viewOffsetHelper != null ? viewOffsetHelper.getLeftAndRightOffset() : 0;
    }
}
