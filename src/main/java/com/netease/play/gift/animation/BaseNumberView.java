/*
 * Image view that shows a count through one of two NumberAnimator strategies and draws it twice:
 * once as a tinted, offset shadow and once normally. prepareDrawable picks and caches the strategy
 * for a mode. It must run first, because animateTo, startAnimation, getDuration, cancelAnimation
 * and setAnimatorListener all skip their work while no strategy is chosen. Subclasses supply the
 * per-digit drawables and the shadow color.
 */
package com.netease.play.gift.animation;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.netease.cloudmusic.utils.ScreenUtils;

public abstract class BaseNumberView extends AppCompatImageView {
    /**
     * The shadow is drawn 2 dp right and 1 dp down of the main image. The right padding set in
     * initPadding reserves the horizontal part of that offset.
     */
    private static final int shiftX = ScreenUtils.dpToPx(2.0f);
    private static final int shiftY = ScreenUtils.dpToPx(1.0f);
    private NumberAnimator currentDrawable;
    private PorterDuffColorFilter tintFilter = new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
    private int tintColor = 0;
    private NumberAnimator[] drawables = new NumberAnimator[2];
    /**
     * -1 means no number has been shown yet; resetAnimation sets it back to -1. Otherwise it holds
     * the last target, which the next animateTo rolls from.
     */
    private int currentNumber = -1;
    private boolean hasShader = true;

    protected abstract Drawable createDrawable(int digit);

    @ColorInt
    protected abstract int getTintColor(int state);

    protected int getNumberPadding() {
        return 0;
    }

    public BaseNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPadding();
    }

    public BaseNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPadding();
    }

    @NonNull
    private NumberAnimator obtainDrawable(int mode) {
        // The mode is clamped to the slot range, so mode 5 uses slot 1 and mode -2 uses slot 0.
        // Slot 0 holds a DigitScaleAnimator and slot 1 an AnimatedNumberView; each is built once
        // and then reused.
        int targetMode = Math.min(Math.max(mode, 0), this.drawables.length - 1);
        NumberAnimator drawable = this.drawables[targetMode];
        if (drawable == null) {
            if (targetMode == 0) {
                drawable = new DigitScaleAnimator(this, getNumberPadding());
                this.drawables[targetMode] = drawable;
            } else {
                drawable = new AnimatedNumberView(this, getNumberPadding());
                this.drawables[targetMode] = drawable;
            }
        }
        // onAttach runs on every selection, including cached ones, so the strategy can put its
        // drawable back on this view.
        drawable.onAttach();
        return drawable;
    }

    private void initPadding() {
        setPadding(0, 0, shiftX, 0);
    }

    public void cancelAnimation() {
        if (this.currentDrawable != null) {
            this.currentDrawable.cancel();
        }
    }

    public void shrink() {
        setScaleX(0.8f);
        setScaleY(0.8f);
    }

    public void resetAnimation() {
        if (this.currentDrawable != null) {
            this.currentDrawable.reset();
        }
        this.currentNumber = -1;
    }

    public long getDuration() {
        if (this.currentDrawable != null) {
            return this.currentDrawable.getDuration();
        }
        return 0;
    }

    public void animateTo(int target, boolean jumpImmediately) {
        if (this.currentDrawable != null) {
            // With jumpImmediately the start value passed is 0, which AnimatedNumberView treats as
            // "show at once". currentNumber is updated even when no strategy is set.
            this.currentDrawable.animateNumber(jumpImmediately ? 0 : this.currentNumber, target, this.tintColor);
        }
        this.currentNumber = target;
    }

    public void prepareDrawable(int mode, long mostRecentTime) {
        this.currentDrawable = obtainDrawable(mode);
        this.currentDrawable.setNumberAndDuration(this.currentNumber, mostRecentTime);
    }

    public void startAnimation() {
        if (this.currentDrawable != null) {
            this.currentDrawable.start();
        }
    }

    public void setTint(int color) {
        // Ignored while the shadow is off or the color is unchanged. tintColor starts at 0, so
        // setTint(0) keeps the initial filter. The raw color is stored, but the filter is built
        // from getTintColor of it.
        if (this.tintColor != color && this.hasShader) {
            this.tintColor = color;
            this.tintFilter = new PorterDuffColorFilter(getTintColor(color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.hasShader) {
            canvas.save();
            canvas.translate((float) shiftX, (float) shiftY);
            // The filter applies only to the shadow pass and is cleared before the normal pass, so
            // the second super.onDraw draws untinted.
            setColorFilter(this.tintFilter);
            super.onDraw(canvas);
            setColorFilter(null);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        if (this.currentDrawable != null) {
            this.currentDrawable.setAnimatorListener(listener);
        }
    }

    public void setHasShader(boolean hasShader) {
        this.hasShader = hasShader;
    }

    public void setNumber(int number) {
        animateTo(number, false);
    }
}
