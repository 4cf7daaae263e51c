/*
 * Counts a BaseNumberView up to a target and reports each step, duration and roll start or end to
 * a CounterListener. start picks the mode and prepares the view. setTarget then either starts the
 * count at once or leaves it pending, depending on the last state passed to onState. Mode 1 hands
 * the whole change to the view's drawable roll. Other modes step through every integer with a
 * linear ValueAnimator at 250 ms per step. onState(2, false) releases a pending count.
 */
package com.netease.play.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.netease.play.gift.queue.AnimationStateListener;
import com.netease.play.gift.queue.CounterListener;

public class NumberCounter implements AnimationStateListener {
    /**
     * Shared 1 ms animator assigned in mode 1, so this.animator can be started the same way as in
     * the other modes. The visible motion comes from the view's own roll.
     */
    private static final ValueAnimator baseAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f}).setDuration(1);
    private ValueAnimator animator;
    /**
     * -1 until onState runs, which counts as not ready, so early targets are held as pending.
     */
    private int state = -1;
    private float durationPerStep = 250.0f;
    private int currentValue = -1;
    private int targetValue = -1;
    private int mode = 0;
    private boolean pendingStart = false;
    private final CounterListener listener;
    private final BaseNumberView view;

    public NumberCounter(CounterListener listener, BaseNumberView view) {
        this.listener = listener;
        this.view = view;
    }

    private boolean startAnimation() {
        if (this.currentValue == this.targetValue) {
            return false;
        }
        float from = (float) this.currentValue;
        float to = (float) this.targetValue;
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        if (this.mode == 1) {
            // The view first shows the current value without a roll (start 0), then rolls from it
            // to the target. currentValue jumps to the target immediately.
            this.view.animateTo(this.currentValue, true);
            this.view.setNumber(this.targetValue);
            this.currentValue = this.targetValue;
            final long startTime = System.currentTimeMillis();
            this.view.setAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    NumberCounter.this.listener.onAnimationStateChanged(false, startTime);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    NumberCounter.this.listener.onAnimationStateChanged(true, startTime);
                }
            });
            // The listener's duration is the view's roll time plus three times listener.getTime().
            this.listener.setDuration(this.view.getDuration() + (this.listener.getTime() * 3));
            this.animator = baseAnimator;
        } else {
            this.animator = ValueAnimator.ofFloat(new float[]{from, to});
            // Example: 3 to 7 gives 4 steps of 250 ms, a 1000 ms animation.
            this.animator.setDuration((long) (((float) (this.targetValue - this.currentValue)) * this.durationPerStep));
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.addUpdateListener(animation -> onAnimatedValue(animation));
            this.view.setAnimatorListener(null);
        }
        return true;
    }

    private void onAnimatedValue(ValueAnimator animation) {
        // Adding 0.4 before rounding shows the next integer once the value passes n + 0.1. For
        // example, 3.05 shows 3 and 3.1 shows 4, since round(3.5) is 4.
        int newVal = Math.round(((Float) animation.getAnimatedValue()).floatValue() + 0.4f);
        if (this.currentValue != newVal) {
            this.currentValue = newVal;
            this.view.setNumber(newVal);
            this.listener.setDuration(0);
            this.listener.onNumberChanged(newVal);
            this.listener.onSegmentChanged(this.currentValue != this.targetValue, this.currentValue);
        }
    }

    private void setTarget(int target, boolean jumpImmediately) {
        // Jumping sets the shown value but leaves targetValue and any running animator unchanged.
        if (jumpImmediately) {
            this.view.setNumber(target);
            this.currentValue = target;
            return;
        }
        if (this.currentValue != target) {
            // A lower target drops at once with no animation. From a value of 0 or less, such as
            // the initial -1, the view shows 1 first, so counting to 5 runs 1 to 5.
            if (this.currentValue > target) {
                this.view.setNumber(target);
                this.currentValue = target;
            } else if (this.currentValue <= 0 && target > 0) {
                this.view.setNumber(1);
                this.currentValue = 1;
            }
        }
        this.targetValue = target;
        if (this.animator != null && this.animator.isRunning()) {
            // Removing update listeners first detaches the old run from onAnimatedValue before it
            // is cancelled.
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
        }
        // Only states 2 and 3 start the count now. Any other state, including the initial -1,
        // marks it pending.
        if (this.state <= 1 || this.state > 3) {
            this.pendingStart = true;
        } else if (startAnimation()) {
            this.animator.start();
        }
    }

    @Override
    public void onState(int state, boolean isNew) {
        this.state = state;
        // State 1 shrinks the view. State 2 starts the view's drawable and, when not new, first
        // runs any pending count. Other states are only stored.
        if (state != 2) {
            if (state == 1) {
                this.view.shrink();
            }
        } else if (isNew) {
            this.view.startAnimation();
        } else {
            if (this.pendingStart && startAnimation()) {
                this.pendingStart = false;
                this.animator.start();
            }
            this.view.startAnimation();
        }
    }

    public void stop() {
        this.pendingStart = false;
        this.view.cancelAnimation();
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        // Zeroing both values means the next non-jump target starts counting from 1 through
        // setTarget.
        this.currentValue = 0;
        this.targetValue = 0;
    }

    public void setNumberImmediately(int target) {
        setTarget(target, true);
    }

    public void start(int target, boolean jumpImmediately, int mode, long remainTime) {
        this.mode = mode;
        this.view.prepareDrawable(mode, remainTime);
        this.durationPerStep = 250.0f;
        if (jumpImmediately) {
            // This resets the view's drawable and its remembered number to -1, but leaves
            // currentValue here unchanged.
            this.view.resetAnimation();
        }
        setTarget(target, false);
    }

    public void setTint(int color) {
        this.view.setTint(color);
    }
}
