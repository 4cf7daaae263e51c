/*
 * A LinearLayoutManager whose smooth scrolls run at a speed set by speedFactor. Each call builds a
 * new LinearSmoothScroller aimed at the given position.
 */
package com.netease.cloudmusic.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private Context context;

    private float speedFactor;

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: speedFactor times the stored context's density,
                        // divided by the density passed in. When the two densities match, the
                        // result is just speedFactor, so a larger factor scrolls slower. Example:
                        // a factor of 0.5 gives 0.5 ms per pixel.
                        return (speedFactor * context.getResources().getDisplayMetrics().density) / displayMetrics.density;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // The direction comes from the layout manager itself, which
                        // LinearSmoothScroller needs in order to head toward a target that is not
                        // yet laid out.
                        return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Protected, so only subclasses and this package can construct it.
     */
    protected ScrollSpeedLinearLayoutManger(Context context, float speedFactor) {
        super(context);
        this.context = context;
        this.speedFactor = speedFactor;
    }
}
