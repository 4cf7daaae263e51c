/*
 * Drawable that shows a whole number as a row of DigitDrawable rolls, laid out left to right with
 * fixed spacing. setNumber splits the old and new values into right-aligned digit arrays. It then
 * reuses or creates one DigitDrawable per digit and marks which digits must spin. startAnimation
 * drives all digits with one linear animator, starting each digit 200 ms after the one to its
 * left, and forwards start and end to the listener given to setAnimatorListener. getTotalDuration
 * reports that same staggered length.
 */
package com.netease.play.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class NumberDrawable extends Drawable {
    private Animator.AnimatorListener endListener;
    private long baseDuration;
    private int totalWidth;
    private int[] currentDigits;
    private int[] targetDigits;
    private ValueAnimator animator;

    private ArrayList<DigitDrawable> digits = new ArrayList<>();
    /**
     * Pool of DigitDrawables from earlier setNumber calls. They are reused in order, and the pool
     * is cut to at most 3 after each call.
     */
    private ArrayList<DigitDrawable> recycledDigits = new ArrayList<>();

    private int spacing;

    private final BaseNumberView view;

    public NumberDrawable(BaseNumberView view, int spacing) {
        this.view = view;
        this.spacing = spacing;
    }

    public void cancelAnimation() {
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int move = 0;
        for (DigitDrawable digitDrawable : this.digits) {
            canvas.save();
            canvas.translate((float) move, 0.0f);
            digitDrawable.draw(canvas);
            canvas.restore();
            move += digitDrawable.getIntrinsicWidth();
            // Each digit advances the x offset by its own width plus the spacing.
            if (this.spacing != 0) {
                move += this.spacing;
            }
        }
    }

    public long getTotalDuration() {
        // Example: a base of 4000 ms with 3 digits gives 4600 ms, the same length startAnimation
        // uses.
        return this.baseDuration + ((long) (this.digits.size() * 200));
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.endListener = listener;
    }

    public void setNumber(int currentNumber, int targetNumber, long duration) {
        this.baseDuration = duration;
        // The digit count comes from the larger of the two values, with a minimum of 1 so that 0
        // still gives one digit. For 98 to 102, targetDigits is [1,0,2].
        int number = Math.max(1, Math.max(targetNumber, currentNumber));
        ArrayList<Integer> allDigits = new ArrayList<>();
        while (true) {
            if (number != 0) {
                allDigits.add(0, Integer.valueOf(number % 10));
                number = number / 10;
            } else {
                int digitCount = allDigits.size();
                this.targetDigits = new int[digitCount];
                for (int i = 0; i < digitCount; i++) {
                    this.targetDigits[i] = allDigits.get(i);
                }
                this.currentDigits = new int[digitCount];
                int n = currentNumber;
                int pos = 0;
                // Current digits are filled from the right and leading positions stay 0, so 98
                // becomes [0,9,8] against [1,0,2]. A current value of 0 leaves all zeros.
                while (n != 0) {
                    this.currentDigits[(digitCount - pos) - 1] = n % 10;
                    n /= 10;
                    pos++;
                }
                this.recycledDigits.addAll(this.digits);
                this.digits.clear();
                // stays true while all leading digits are unchanged
                boolean samePrefix = true;
                for (int i = 0; i < digitCount; i++) {
                    DigitDrawable drawable = null;
                    if (this.recycledDigits.size() > 0) {
                        drawable = this.recycledDigits.remove(0);
                    }
                    if (drawable == null) {
                        drawable = new DigitDrawable(this.view);
                    }
                    // Once a digit differs, every digit to its right gets samePrefix false, so
                    // equal digits there spin a full turn. For 123 to 127, 1 and 2 stay still and
                    // 3 rolls to 7.
                    if (samePrefix) {
                        samePrefix = this.currentDigits[i] == this.targetDigits[i];
                    }
                    drawable.setDigit(this.currentDigits[i], this.targetDigits[i], samePrefix);
                    // With no duration the digit shows its target at once. Otherwise it waits on
                    // its start digit until startAnimation runs.
                    if (this.baseDuration <= 0) {
                        drawable.setProgress(1.0f);
                    } else {
                        drawable.setProgress(0.0f);
                    }
                    // Digits share this drawable's callback, so their invalidations reach the same
                    // host.
                    drawable.setCallback(getCallback());
                    this.digits.add(drawable);
                }
                if (this.recycledDigits.size() > 3) {
                    ArrayList<DigitDrawable> newRecycledDigits = new ArrayList<>();
                    newRecycledDigits.addAll(this.recycledDigits.subList(0, 3));
                    this.recycledDigits.clear();
                    this.recycledDigits = newRecycledDigits;
                }
                this.totalWidth = getIntrinsicWidth();
                return;
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        if (this.digits == null || this.digits.size() <= 0) {
            return 0;
        }
        return this.digits.get(0).getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        if (this.digits == null || this.digits.size() <= 0) {
            return 0;
        }
        // Every digit is assumed to be as wide as the first: three digits 20 wide with spacing 2
        // give 3×20 + 2×2 = 64.
        return (this.digits.get(0).getIntrinsicWidth() * this.digits.size()) + ((this.digits.size() - 1) * this.spacing);
    }

    public void startAnimation() {
        // A baseDuration of zero or less starts nothing; in that case setNumber already set each
        // digit to its target.
        if (this.baseDuration > 0) {
            long totalDuration = this.baseDuration + ((long) (this.digits.size() * 200));
            // The animated value runs from 0 to totalDuration over totalDuration ms, so it equals
            // the elapsed milliseconds.
            this.animator = ValueAnimator.ofFloat(new float[]{0.0f, (float) totalDuration});
            this.animator.setDuration(totalDuration);
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentProgress = ((Float) animation.getAnimatedValue()).floatValue();
                    int i = NumberDrawable.this.digits.size() - 1;
                    while (i >= 0) {
                        DigitDrawable drawable = NumberDrawable.this.digits.get(i);
                        if (currentProgress >= ((float) (i * 200))) {
                            // Digit i starts after i × 200 ms and lasts baseDuration. With a base
                            // of 4000 at 2200 ms, three digits get progress 0.55, 0.5 and 0.45.
                            drawable.setProgress(Math.min(1.0f, Math.max(0.0f, (currentProgress - ((float) (i * 200))) / ((float) NumberDrawable.this.baseDuration))));
                        } else {
                            drawable.setProgress(0.0f);
                        }
                        i--;
                    }
                    NumberDrawable.this.invalidateSelf();
                }
            });
            this.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // This also runs on cancel, since ValueAnimator calls onAnimationEnd after
                    // cancelling. A cancelled roll therefore snaps every digit to its target and
                    // still notifies the listener.
                    for (DigitDrawable drawable : NumberDrawable.this.digits) {
                        drawable.setProgress(1.0f);
                    }
                    if (NumberDrawable.this.endListener != null) {
                        NumberDrawable.this.endListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (NumberDrawable.this.endListener != null) {
                        NumberDrawable.this.endListener.onAnimationStart(animation);
                    }
                }
            });
            this.animator.start();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        for (DigitDrawable digitDrawable : this.digits) {
            digitDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        for (DigitDrawable digitDrawable : this.digits) {
            digitDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
