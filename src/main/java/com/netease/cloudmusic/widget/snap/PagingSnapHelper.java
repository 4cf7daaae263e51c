package com.netease.cloudmusic.widget.snap;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A page-by-page snap helper whose snap scrolling runs [speed factor] times slower than the
 * default page snap, and which can be told to settle on the nearest page.
 */
public class PagingSnapHelper extends PagerSnapHelper {

    private static final float MILLISECONDS_PER_INCH = 100f;

    @Nullable
    private RecyclerView recyclerView;

    private float speedFactor = 1f;

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    /**
     * Keeps the list only: its flings are paged by the list's own snap helper (the room pager's), so
     * this one does not take the list's fling listener and snaps on demand.
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Scrolls to the page nearest to the current position, if the list is not on one. */
    public void snapToTargetExistingView() {
        RecyclerView view = recyclerView;
        if (view == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] distance = calculateDistanceToFinalSnap(layoutManager, snapView);
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            view.smoothScrollBy(distance[0], distance[1]);
        }
    }

    @Nullable
    @Override
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        final RecyclerView view = recyclerView;
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) || view == null) {
            return super.createScroller(layoutManager);
        }
        return new LinearSmoothScroller(view.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int[] distances = calculateDistanceToFinalSnap(layoutManager, targetView);
                if (distances == null) {
                    return;
                }
                int dx = distances[0];
                int dy = distances[1];
                int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH * speedFactor / displayMetrics.densityDpi;
            }
        };
    }
}
