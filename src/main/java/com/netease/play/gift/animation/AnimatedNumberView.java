/*
 * Number display strategy that shows a count through a NumberDrawable whose digits roll from an
 * old value to a new one; the drawable is set as the image of the inherited view.
 * onAnimationFinish, a hook of DigitScaleAnimator, starts the digit roll using the duration given
 * to setNumberAndDuration, which defaults to 4000 ms.
 */
package com.netease.play.gift.animation;

import android.animation.Animator;

public class AnimatedNumberView extends DigitScaleAnimator {
    private long duration = 4000;
    private final NumberDrawable counter;

    public AnimatedNumberView(BaseNumberView view, int padding) {
        super(view, padding);
        this.counter = new NumberDrawable(view, padding);
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        super.setAnimatorListener(listener);
        this.counter.setAnimatorListener(listener);
    }

    @Override
    public void setNumberAndDuration(int number, long totalDuration) {
        setCurrentCount(number);
        this.duration = totalDuration;
    }

    @Override
    public void animateNumber(int from, int to, int color) {
        // A start value of 0 or less shows the target at once with zero duration, so
        // animateNumber(0, 5, c) displays 5 with no roll.
        if (from <= 0) {
            this.counter.setNumber(0, to, 0);
        } else {
            this.counter.setNumber(from, to, this.duration);
        }
        // Clearing first makes ImageView take the same drawable again, because it skips setting
        // the drawable it already holds. This way the new size is picked up.
        this.view.setImageDrawable(null);
        this.view.setImageDrawable(this.counter);
    }

    @Override
    public void cancel() {
        super.cancel();
        this.counter.cancelAnimation();
    }

    @Override
    protected void onAnimationFinish() {
        this.counter.startAnimation();
    }

    @Override
    public void setCurrentCount(int count) {
        this.counter.setNumber(0, count, 0);
        this.view.setImageDrawable(null);
        this.view.setImageDrawable(this.counter);
    }

    @Override
    public long getDuration() {
        return this.counter.getTotalDuration();
    }

    @Override
    public void onAttach() {
        this.view.setImageDrawable(this.counter);
    }

    @Override
    public void reset() {
        this.counter.setNumber(0, 0, 0);
    }
}
