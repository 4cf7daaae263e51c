/*
 * Wraps one inner drawable and passes drawing, bounds, color filter, opacity and intrinsic size
 * straight through to it, while setAlpha is ignored.
 */
package com.netease.cloudmusic.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ForwardingDrawable extends Drawable {
    private Drawable drawable;
    private ForwardingState constantState;

    public ForwardingDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    /**
     * Both setBounds overloads skip super, so only the inner drawable receives the bounds and this
     * wrapper's own bounds stay unchanged.
     */
    @Override
    public void setBounds(@NonNull Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        if (constantState == null) {
            constantState = new ForwardingState();
        }
        return constantState;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    /**
     * Copies wrap the same inner drawable instance, so they share its state.
     */
    class ForwardingState extends ConstantState {

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new ForwardingDrawable(drawable);
        }
    }
}
