/*
 * Shows a count as a row of digit drawables and plays a short pop-scale on the view. animateNumber
 * rebuilds the image only when the count changes: it splits the count into decimal digits, turns
 * each into a drawable with view.createDrawable and joins them in a ChainDrawable. start runs a
 * reusable 300 ms ValueAnimator whose frames go through applyScaleFrame, and onAnimationFinish
 * runs after each run. currentCount decides whether a rebuild is needed, and reset and
 * setNumberAndDuration both change it.
 */
package com.netease.play.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.CallSuper;

import com.netease.cloudmusic.ui.drawable.ChainDrawable;

import java.util.ArrayList;
import java.util.List;

public class DigitScaleAnimator extends BaseCountAnimator {

    /**
     * Last count drawn. -1 means nothing has been drawn yet, so any non-negative count triggers a
     * rebuild.
     */
    private int currentCount = -1;
    private ValueAnimator valueAnimator;
    private int padding;

    public DigitScaleAnimator(BaseNumberView view, int padding) {
        super(view);
        this.padding = padding;
    }

    /**
     * Maps the animated value 0..3 to a scale in three phases of 100 ms each: 0.8 rises to 1.5,
     * falls to 0.9, then settles at 1.0. For example, 0.5 gives 0.8+0.35=1.15, 1.5 gives
     * 1.5-0.3=1.2, and 2.5 gives 0.9+0.05=0.95.
     */
    private void applyScaleFrame(ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();

        float resolvedScale;

        if (value < 1) {
            resolvedScale = 0.8f + value * 0.7f;
        } else if (value < 2) {
            resolvedScale = 1.5f - (value - 1) * 0.6f;
        } else {
            resolvedScale = 0.9f + (value - 2) * (1 - 0.9f);
        }

        view.setScaleX(resolvedScale);
        view.setScaleY(resolvedScale);
    }

    @Override
    public void setNumberAndDuration(int realCount, long leftMills) {
        // Only records the count, so a later animateNumber with the same value skips the rebuild.
        setCurrentCount(realCount);
    }

    @Override
    public void animateNumber(int from, int count, int color) {
        if (currentCount != count) {
            currentCount = count;
            List<Drawable> drawables = new ArrayList<>();
            if (count == 0) {
                drawables.add(view.createDrawable(0));
            } else {
                // Takes digits from the lowest end and inserts each at index 0, so 305 yields
                // drawables for 3, 0, 5 in reading order. Zero is handled above because this loop
                // would add nothing for it.
                while (count != 0) {
                    int digit = count % 10;
                    drawables.add(0, view.createDrawable(digit));
                    count = count / 10;
                }
            }
            ChainDrawable chainDrawable = new ChainDrawable(drawables.toArray(new Drawable[drawables.size()]));
            if (padding != 0) {
                chainDrawable.setSpacing(padding);
            } else {
                chainDrawable.setSpacing(0);
            }
            view.setImageDrawable(chainDrawable);
        }
    }

    @Override
    @CallSuper
    public void cancel() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void onAttach() {

    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    @Override
    public void reset() {
        currentCount = -1;
    }

    @Override
    public void start() {
        // The animator and its listeners are built only on the first start and reused after that,
        // so listeners are never added twice.
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0, 3);
            valueAnimator.setDuration((long) (1000 * 0.3));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                applyScaleFrame(animation);
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    onAnimationFinish();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Scales around the view's centre. The starting 0.8 matches the first frame of
                    // applyScaleFrame, so the pop begins without a jump.
                    view.setPivotX(view.getMeasuredWidth() / 2);
                    view.setPivotY(view.getMeasuredHeight() / 2);
                    view.setScaleX(0.8f);
                    view.setScaleY(0.8f);
                }
            });
        }
        // Cancelling a running Android animator also fires onAnimationEnd, which resets the scale
        // to 1 and calls onAnimationFinish before the restart.
        if (valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator.start();
    }

    protected void onAnimationFinish() {

    }

}
