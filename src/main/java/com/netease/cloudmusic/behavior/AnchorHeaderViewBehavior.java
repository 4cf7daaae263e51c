/*
 * Keeps a view pinned to the header view that carries a HeaderBehavior: every time that header
 * moves, the child is offset to the header's bottom edge (mode 2) or top edge, plus anchorOffset.
 */
package com.netease.cloudmusic.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 指定View的位置始终在某View的底部。
 */
public class AnchorHeaderViewBehavior extends ViewOffsetBehavior<View> {
    /**
     * Pixels added after the chosen header edge, so a positive value pushes the child further
     * down.
     */
    private int anchorOffset;
    //2：锚定在header底部，其他值锚定在header顶部
    private int anchorMode = 2;

    public AnchorHeaderViewBehavior() {
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Any sibling whose behavior is a HeaderBehavior counts as the header; the cast assumes
        // the sibling has CoordinatorLayout.LayoutParams.
        return ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior() instanceof HeaderBehavior;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Example: a header bottom of 300 with anchorOffset 0 sets the child's offset to 300 in
        // mode 2.
        if (anchorMode == 2) {
            setTopAndBottomOffset(dependency.getBottom() + anchorOffset);
        } else {
            setTopAndBottomOffset(dependency.getTop() + anchorOffset);
        }
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

    public AnchorHeaderViewBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
