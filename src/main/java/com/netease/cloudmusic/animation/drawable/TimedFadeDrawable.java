/*
 * Wraps any drawable with a ValueAnimator that runs from 0 to 1 over the given milliseconds and
 * forwards its start, end, cancel and repeat events to the inherited listener. The animator has no
 * update listener, so it only times those callbacks and what isRunning() reports. start() runs the
 * animator, stop() cancels it, and closing detaches the wrapped drawable.
 */
package com.netease.cloudmusic.animation.drawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

/**
 * 在 {@link #releaseResources} 中调用 {@link #setWrappedDrawable(Drawable)} 置空。
 */
public class TimedFadeDrawable extends CloseableDrawableWrapper<Drawable> {
    private final ValueAnimator fadeAnimator;

    public TimedFadeDrawable(Drawable drawable, long durationMs) {
        super(drawable);
        fadeAnimator = ValueAnimator.ofFloat(0, 1);
        // A negative duration makes ValueAnimator.setDuration throw IllegalArgumentException.
        fadeAnimator.setDuration(durationMs);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }
        });
    }

    @Override
    protected void releaseResources() {
        setWrappedDrawable(null);
    }

    @Override
    public boolean isRunning() {
        return fadeAnimator.isRunning();
    }

    @Override
    public void start() {
        fadeAnimator.start();
    }

    @Override
    public void stop() {
        // Cancelling a running animator fires onAnimationCancel and then onAnimationEnd, so the
        // listener receives both.
        fadeAnimator.cancel();
    }
}
