/*
 * Places a content view under the HeaderBehavior header and sizes it to the space left once the
 * header collapses to its padding. onMeasureChild subtracts headerPadding from the available
 * height. onDependentViewChanged moves the child to the header's bottom on every header movement.
 * When the child's previous offset equals that padding, it first runs pendingAction, or, when
 * there is none, scrolls the RecyclerViews inside the child back to position 0.
 */
package com.netease.cloudmusic.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BelowHeaderViewBehavior extends ViewOffsetBehavior<View> {

    public BelowHeaderViewBehavior() {
    }

    /**
     * Returns the first view in the list whose behavior is a HeaderBehavior, or null if there is
     * none; later matches are ignored.
     */
    private View findHeaderView(List<View> icons) {
        for (int i = 0, z = icons.size(); i < z; i++) {
            View icon = icons.get(i);
            if (((CoordinatorLayout.LayoutParams) icon.getLayoutParams()).getBehavior() instanceof HeaderBehavior) {
                return icon;
            }
        }

        return null;
    }

    /**
     * Searches one level only: the view itself, then its direct children. Returns the first
     * RecyclerView found, or null.
     */
    private RecyclerView findRecyclerView(View parent) {
        if (parent instanceof RecyclerView) {
            return (RecyclerView) parent;
        }

        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof RecyclerView) {
                    return (RecyclerView) child;
                }
            }
        }
        return null;
    }

    private int getHeaderHeight(View headerView) {
        // Callers pass only views already matched as HeaderBehavior holders. The value returned is
        // the header padding, the part left visible when collapsed, not the measured height.
        HeaderBehavior headerBehavior = (HeaderBehavior) ((CoordinatorLayout.LayoutParams) headerView.getLayoutParams()).getBehavior();
        return headerBehavior.getHeaderPadding();
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior() instanceof HeaderBehavior) {
            return true;
        }
        return false;
    }

    //当顶部header在折叠到固定高度时执行；为空时滚动恢复到头部
    private Runnable pendingAction;

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // The header bottom is read first because the child is moved to it at the end, whichever
        // branch runs.
        int topAndBottomOffset = dependency.getBottom();
        // Compares the child's offset from before this change with the header padding, so the
        // check fires when the header moves from a bottom equal to its padding.
        if (getTopAndBottomOffset() == getHeaderHeight(dependency)) {
            if (pendingAction != null) {
                // A pending action replaces the scroll-to-top reset entirely, and it is not
                // cleared after running, so it fires on every match.
                pendingAction.run();
            } else {
                // ViewPager2 children are excluded from the reset; in other groups each direct
                // child is searched with findRecyclerView.
                if (child instanceof ViewGroup && !(child instanceof ViewPager2)) {
                    ViewGroup viewGroup = (ViewGroup) child;
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View innerChild = viewGroup.getChildAt(i);
                        innerChild = findRecyclerView(innerChild);
                        // Requires the RecyclerView to have a layout manager; scrollToPosition(0)
                        // jumps without animation.
                        if (innerChild instanceof RecyclerView) {
                            ((RecyclerView) innerChild).getLayoutManager().scrollToPosition(0);
                        }
                    }
                }
            }
        }
        // Example: a header bottom of 480 sets the child's offset to 480, so the content starts
        // right under the header.
        setTopAndBottomOffset(topAndBottomOffset);
        return true;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int h = child.getLayoutParams().height;
        // Only MATCH_PARENT and WRAP_CONTENT heights are recomputed; a fixed height falls through
        // to default measuring by returning false.
        if (h == ViewGroup.LayoutParams.MATCH_PARENT || h == ViewGroup.LayoutParams.WRAP_CONTENT) {
            List<View> dependencies = parent.getDependencies(child);
            View header = findHeaderView(dependencies);
            if (header != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec with size 0, such as an UNSPECIFIED one, falls back to the parent's
                // current height.
                if (availableHeight == 0) {
                    availableHeight = parent.getHeight();
                }
                // Example: 1920 available minus a header padding of 150 gives 1770, which is exact
                // for MATCH_PARENT and an upper bound for WRAP_CONTENT.
                int height = availableHeight - getHeaderHeight(header);
                final int childHeightMeasureSpec;
                if (h == ViewGroup.LayoutParams.MATCH_PARENT) {
                    childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            height, View.MeasureSpec.EXACTLY);
                } else {
                    childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            height, View.MeasureSpec.AT_MOST);
                }

                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                        childHeightMeasureSpec, heightUsed);
                // True tells CoordinatorLayout the child is already measured, so its own measuring
                // is skipped.
                return true;
            }
        }
        return false;
    }

    public BelowHeaderViewBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
