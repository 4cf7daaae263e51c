/*
 * Keeps a view shifted by stored offsets relative to the position its last layout gave it, so the
 * offsets survive relayout.
 */
package com.netease.cloudmusic.behavior;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {
    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int topAndBottomOffset;
    private int leftAndRightOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    private void applyOffsets() {
        // Moves the view by the difference between the wanted offset and its current shift.
        // Example: layout top 100, current top 130 and target 50 move it by 20.
        ViewCompat.offsetTopAndBottom(view, topAndBottomOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftAndRightOffset - (view.getLeft() - layoutLeft));
    }

    public int getLeftAndRightOffset() {
        return leftAndRightOffset;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    /**
     * Call after each layout of the view: it records the new base position and then reapplies both
     * stored offsets.
     */
    public void onViewLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
        applyOffsets();
    }

    public boolean setLeftAndRightOffset(int offset) {
        leftAndRightOffset = offset;
        applyOffsets();
        return true;
    }

    /**
     * Returns false and changes nothing when the offset is unchanged, unlike
     * setLeftAndRightOffset, which always reapplies.
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (topAndBottomOffset != offset) {
            topAndBottomOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }
}
